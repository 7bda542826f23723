/*
 * Callback contract with two overloads, one taking a Uri and one a String.
 */
package com.syroria.transportbn.Interface;

import android.net.Uri;

public interface OnFragmentInteractionListener {
    void onFragmentInteraction(Uri uri);

    void onFragmentInteraction(String number);
}
