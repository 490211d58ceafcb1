/*
 * Lets a fragment decide whether a back press may leave it.
 */
package ru.bratelin.nefuportal.base;

public interface BackButtonSupportFragment {
	public boolean onBackPressed();
}
