/*
 * Two visibility states, shown or hidden, for a chat message.
 */
package ru.bratelin.nefuportal.chat;

enum  ChatMessageState{
    ChatMessageStateShow,
    ChatMessageStateHide
}
