package android.support.v4.app;

import android.os.Bundle;

import java.io.Serializable;

/**
 * Arguments and result helper of one fragment. Everything lives in the fragment's arguments
 * Bundle, so any helper made for the same fragment reads what another one wrote, and a dismiss
 * listener reads the result the fragment set.
 */
public final class FragmentArgs<F extends Fragment> {
    static final String RESULT_CODE = "outputResultCode";
    static final String RESULT_DATA = "outputResultData";

    public final F fragment;

    private FragmentArgs(F fragment) {
        this.fragment = fragment;
    }

    public static <F extends Fragment> FragmentArgs<F> of(F fragment) {
        return new FragmentArgs<>(fragment);
    }

    private Bundle arguments() {
        Bundle arguments = fragment.getArguments();
        if (arguments == null) {
            arguments = new Bundle();
            fragment.setArguments(arguments);
        }
        return arguments;
    }

    public FragmentArgs<F> put(String key, Serializable value) {
        arguments().putSerializable(key, value);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultValue) {
        Object value = arguments().get(key);
        return value == null ? defaultValue : (T) value;
    }

    public int getInt(String key) {
        return arguments().getInt(key);
    }

    /**
     * Stores the result code and its data for whoever reads them after the dismissal.
     */
    public void setResult(int resultCode, Object data) {
        put(RESULT_CODE, resultCode);
        put(RESULT_DATA, (Serializable) data);
    }

    public Object getData() {
        return get(RESULT_DATA, null);
    }
}
