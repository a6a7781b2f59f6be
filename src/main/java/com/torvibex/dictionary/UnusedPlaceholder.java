/*
 * Declares an empty package-private final class with no members.
 */
package com.torvibex.dictionary;

final class UnusedPlaceholder
{
}
