/*
 * A small stand-in for the org.zakariya.stickyheaders library, which no Maven repository serves.
 * Written for this app from the way its adapters use the class; it has only what they call.
 */
package org.zakariya.stickyheaders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * A RecyclerView adapter over sections. Each section is an optional header, its items and an
 * optional footer, all taken from the subclass's callbacks. The row layout is rebuilt from those
 * callbacks on every getItemCount and notify call, so data changed before a notify shows.
 * Header, item and footer user types may share values; each kind gets its own view types.
 */
public class SectioningAdapter extends RecyclerView.Adapter<SectioningAdapter.ViewHolder> {

    private static final int KIND_HEADER = 0;
    private static final int KIND_ITEM = 1;
    private static final int KIND_FOOTER = 2;
    private static final int KIND_BITS = 2;
    private static final int KIND_MASK = (1 << KIND_BITS) - 1;

    /** Per adapter position: the row kind, its section, and its item index (items only). */
    private int[] rowKind = new int[0];
    private int[] rowSection = new int[0];
    private int[] rowItem = new int[0];

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemViewHolder extends ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class FooterViewHolder extends ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public int getNumberOfSections() {
        return 0;
    }

    public int getNumberOfItemsInSection(int sectionIndex) {
        return 0;
    }

    public boolean doesSectionHaveHeader(int sectionIndex) {
        return false;
    }

    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }

    public int getSectionHeaderUserType(int sectionIndex) {
        return 0;
    }

    public int getSectionFooterUserType(int sectionIndex) {
        return 0;
    }

    public int getSectionItemUserType(int sectionIndex, int itemIndex) {
        return 0;
    }

    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemUserType) {
        return null;
    }

    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerUserType) {
        return null;
    }

    public FooterViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerUserType) {
        return null;
    }

    public void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemUserType) {
    }

    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerUserType) {
    }

    public void onBindFooterViewHolder(FooterViewHolder viewHolder, int sectionIndex, int footerUserType) {
    }

    public void notifyAllSectionsDataSetChanged() {
        notifyDataSetChanged();
    }

    public void notifySectionInserted(int sectionIndex) {
        notifyAllSectionsDataSetChanged();
    }

    public void notifySectionRemoved(int sectionIndex) {
        notifyAllSectionsDataSetChanged();
    }

    public void notifySectionDataSetChanged(int sectionIndex) {
        notifyAllSectionsDataSetChanged();
    }

    public void notifySectionItemInserted(int sectionIndex, int itemIndex) {
        notifyAllSectionsDataSetChanged();
    }

    public void notifySectionItemRemoved(int sectionIndex, int itemIndex) {
        notifyAllSectionsDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rebuildRows();
    }

    @Override
    public int getItemViewType(int position) {
        int kind = rowKind[position];
        int section = rowSection[position];
        int userType;
        if (kind == KIND_HEADER) {
            userType = getSectionHeaderUserType(section);
        } else if (kind == KIND_FOOTER) {
            userType = getSectionFooterUserType(section);
        } else {
            userType = getSectionItemUserType(section, rowItem[position]);
        }
        return (userType << KIND_BITS) | kind;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int kind = viewType & KIND_MASK;
        int userType = viewType >> KIND_BITS;
        if (kind == KIND_HEADER) {
            return onCreateHeaderViewHolder(parent, userType);
        } else if (kind == KIND_FOOTER) {
            return onCreateFooterViewHolder(parent, userType);
        }
        return onCreateItemViewHolder(parent, userType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int kind = rowKind[position];
        int section = rowSection[position];
        int userType = holder.getItemViewType() >> KIND_BITS;
        if (kind == KIND_HEADER) {
            onBindHeaderViewHolder((HeaderViewHolder) holder, section, userType);
        } else if (kind == KIND_FOOTER) {
            onBindFooterViewHolder((FooterViewHolder) holder, section, userType);
        } else {
            onBindItemViewHolder((ItemViewHolder) holder, section, rowItem[position], userType);
        }
    }

    /**
     * Lays the sections out as rows again and returns the number of rows.
     */
    private int rebuildRows() {
        // Each callback is asked once per section, so the counts and the rows agree.
        int sections = getNumberOfSections();
        boolean[] hasHeader = new boolean[sections];
        boolean[] hasFooter = new boolean[sections];
        int[] itemCounts = new int[sections];
        int count = 0;
        for (int s = 0; s < sections; s++) {
            hasHeader[s] = doesSectionHaveHeader(s);
            hasFooter[s] = doesSectionHaveFooter(s);
            itemCounts[s] = getNumberOfItemsInSection(s);
            count += itemCounts[s] + (hasHeader[s] ? 1 : 0) + (hasFooter[s] ? 1 : 0);
        }
        int[] kinds = new int[count];
        int[] sectionsOfRows = new int[count];
        int[] items = new int[count];
        int row = 0;
        for (int s = 0; s < sections; s++) {
            if (hasHeader[s]) {
                kinds[row] = KIND_HEADER;
                sectionsOfRows[row++] = s;
            }
            for (int i = 0; i < itemCounts[s]; i++) {
                kinds[row] = KIND_ITEM;
                sectionsOfRows[row] = s;
                items[row++] = i;
            }
            if (hasFooter[s]) {
                kinds[row] = KIND_FOOTER;
                sectionsOfRows[row++] = s;
            }
        }
        rowKind = kinds;
        rowSection = sectionsOfRows;
        rowItem = items;
        return count;
    }
}
