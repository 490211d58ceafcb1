/*
 * Empty support-library Fragment with no layout or behaviour of its own.
 */
package ru.bratelin.nefuportal.sdoc;

import android.support.v4.app.Fragment;

public class SdocFragment extends Fragment {
}
