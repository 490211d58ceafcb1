/*
 * Holds one chat message's author, text, date, state, type, file and image.
 */
package ru.bratelin.nefuportal.chat;

import java.util.Date;

public class Chat {
    public String autor;
    public String text;
    public Date dt;
    public int state;
    public int ctype;
    public String file;
    public String image;

}
