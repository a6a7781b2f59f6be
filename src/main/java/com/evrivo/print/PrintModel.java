/*
 * Holds an article body and wraps it as an HTML page for printing.
 */
package com.evrivo.print;

/**
 * An article prepared for printing.
 */
public final class PrintModel {
    private final Content content;

    public PrintModel(String body) {
        content = new Content(body);
    }

    public Content getContent() {
        return content;
    }

    public static final class Content {
        private final String body;

        Content(String body) {
            this.body = body;
        }

        /**
         * The body goes in as it is, with the language as the page's lang attribute.
         */
        public String toHtml(String language) {
            return "<html lang=\"" + language + "\"><body>" + body + "</body></html>";
        }
    }
}
