/*
 * Declares an empty adapter class with no fields or methods.
 */
package ru.bratelin.nefuportal.profile;

public class ProfileRecyclerViewAdapter {

}
