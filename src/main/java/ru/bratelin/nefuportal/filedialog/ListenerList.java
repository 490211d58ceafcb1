/*
 * Keeps listeners of one type in insertion order and notifies each one through a FireHandler
 * supplied by the caller.
 */
package ru.bratelin.nefuportal.filedialog;

import java.util.ArrayList;
import java.util.List;

class ListenerList<L> {
    private List<L> listenerList = new ArrayList<L>();

    public void add(L listener) { listenerList.add(listener); }

    public void fireEvent(FireHandler<L> fireHandler) {
        // Iterating a snapshot lets a handler add or remove listeners during dispatch without
        // breaking the loop. Such changes take effect from the next event.
        List<L> copy =new ArrayList<L>(listenerList);
        for(L l: copy) {
            fireHandler.fireEvent(l);
        }
    }

    public void remove(L listener) {
        listenerList.remove(listener);
    }

    public List<L> getListenerList() {
        return listenerList;
    }

    public interface FireHandler<L> {
        public void fireEvent(L l);
    }
}
