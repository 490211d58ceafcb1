package ru.bratelin.nefuportal.pages;

/**
 * This class has no members.
 */
public class FontManager {
}
