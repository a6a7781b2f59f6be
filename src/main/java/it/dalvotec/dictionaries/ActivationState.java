package it.dalvotec.dictionaries;

/**
 * How much of a product is activated; the key names its label string, state_&lt;key&gt;.
 */
public enum ActivationState {
    ALL("all"), PARTIAL("partial"), NONE("none");

    public final String key;

    ActivationState(String key) {
        this.key = key;
    }
}
