package com.syroria.transportbn.general;

import android.util.SparseIntArray;

public class Consts {

    public enum WarningDialogTypes {
    }

    /**
     * Spinner position of R.array.ictype to the IC type code the services take. Position 0 is
     * the prompt and has none.
     */
    public static final SparseIntArray ICTypes = new SparseIntArray();

    /**
     * IC type code back to its spinner position.
     */
    public static final SparseIntArray revICTypes = new SparseIntArray();

    static {
        for (int position = 1; position <= 12; position++) {
            ICTypes.put(position, position);
            revICTypes.put(position, position);
        }
    }
}
