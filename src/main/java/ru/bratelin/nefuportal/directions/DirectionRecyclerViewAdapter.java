/*
 * Adapts a list of sections to the sticky-headers SectioningAdapter: every section gets a header
 * showing its Header's top text, and no section gets a footer. getSectionItemUserType chooses each
 * item's view type from its class, and onCreateItemViewHolder and onBindItemViewHolder both rely
 * on that mapping. A Dict becomes a plain text row; anything else is cast to
 * GetDictPortfolioDirections and shown as a clickable row that reports the item to the listener.
 */
package ru.bratelin.nefuportal.directions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.zakariya.stickyheaders.SectioningAdapter;

import ru.bratelin.nefuportal.R;
import ru.bratelin.nefuportal.base.OnListFragmentInteractionListener;
import ru.bratelin.nefuportal.base.holder.HeaderTextViewHolder;
import ru.bratelin.nefuportal.base.holder.TextViewHolder;
import ru.bratelin.nefuportal.model.Dict;
import ru.bratelin.nefuportal.model.GetDictPortfolioDirections;
import ru.bratelin.nefuportal.model.Header;

public class DirectionRecyclerViewAdapter extends SectioningAdapter {
    private static final String TAG = "TEST_DirectionRecyclerAdapter";
    /**
     * The list is held by reference, so changes its owner makes appear after a notify call.
     */
    private final List<ru.bratelin.nefuportal.model.Section> mList;
    private final OnListFragmentInteractionListener mListener;

    public DirectionRecyclerViewAdapter(List<ru.bratelin.nefuportal.model.Section> items, OnListFragmentInteractionListener listener) {
        mList = items;
        mListener = listener;
    }

    @Override
    public int getNumberOfSections() {
        // There is one sticky section per list entry; DirectionFragment fills the list with a
        // single section.
        return mList.size();
    }

    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        return mList.get(sectionIndex).count();
    }

    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        return true;
    }

    @Override
    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }

    @Override
    public int getSectionItemUserType(int sectionIndex, int itemIndex) {
        // 1 - plain text item, 0 - selectable direction
        return (mList.get(sectionIndex).getItem(itemIndex) instanceof Dict) ? 1 : 0;
    }

    @Override
    public int getSectionHeaderUserType(int sectionIndex) {
        // There is only one header type, so onCreateHeaderViewHolder ignores headerUserType.
        return 0;
    }

    @Override
    public int getSectionFooterUserType(int sectionIndex) {
        return 0;
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        // Type 0 rows use item_select with a DirectionViewHolder, and any other type uses
        // item_text with a TextViewHolder; the casts in onBindItemViewHolder depend on this
        // pairing.
        if (itemType == 0) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_select, parent, false);
            return new DirectionViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_text, parent, false);
            return new TextViewHolder(v);
        }
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerUserType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_header, parent, false);
        return new HeaderTextViewHolder(v);
    }

    @Override
    public FooterViewHolder onCreateFooterViewHolder(ViewGroup parent, int headerUserType) {
        // Returns null; no section has a footer, since doesSectionHaveFooter returns false.
        return null;
    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemUserType) {
        if (itemUserType == 0) {
            final DirectionViewHolder holder = (DirectionViewHolder) viewHolder;
            final GetDictPortfolioDirections data = (GetDictPortfolioDirections) mList.get(sectionIndex).getItem(itemIndex);
            holder.text.setText(data.name);
            // The listener is replaced on each bind and captures the item bound now, so a recycled
            // holder reports its current direction.
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onListFragmentInteraction(data);
                }
            });
        } else {
            final TextViewHolder holder = (TextViewHolder) viewHolder;
            final Dict data = (Dict) mList.get(sectionIndex).getItem(itemIndex);
            holder.text.setText(data.name);
        }
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerUserType) {
        final HeaderTextViewHolder holder = (HeaderTextViewHolder) viewHolder;
        // Every section's header must be a Header for this cast to succeed.
        Header data = (Header) mList.get(sectionIndex).getHeader();
        holder.text.setText(data.top);
    }

    @Override
    public void onBindFooterViewHolder(FooterViewHolder viewHolder, int sectionIndex, int footerUserType) {
    }
}
