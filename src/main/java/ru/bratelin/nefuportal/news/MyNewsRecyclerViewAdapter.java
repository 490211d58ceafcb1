package ru.bratelin.nefuportal.news;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import ru.bratelin.nefuportal.R;
import ru.bratelin.nefuportal.base.OnListFragmentInteractionListener;
import ru.bratelin.nefuportal.base.OnRecyclerViewItemClickListener;
import ru.bratelin.nefuportal.base.holder.ViewHolder;
import ru.bratelin.nefuportal.model.News;

/**
 * Shows each News as its title, date and a short preview of its text. The list is kept, not copied, so
 * the owner fills it and then notifies the adapter.
 */
public class MyNewsRecyclerViewAdapter extends RecyclerView.Adapter<ViewHolder> {

    private final List<News> mValues;
    private final OnListFragmentInteractionListener mListener;
    private OnRecyclerViewItemClickListener clickListener;

    public MyNewsRecyclerViewAdapter(List<News> items, OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_news, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        News news = mValues.get(position);
        holder.item = news;
        ((TextView) holder.mView.findViewById(R.id.textTitle)).setText(news.title);
        ((TextView) holder.mView.findViewById(R.id.textDate)).setText(news.date());
        ((TextView) holder.mView.findViewById(R.id.textText)).setText(news.shortText());

        // The position is read on the click, so a holder reused for another row reports that row.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onListFragmentInteraction(holder.item);
                }
                if (null != clickListener) {
                    clickListener.onRecyclerViewItemClicked(holder.getAdapterPosition(), v.getId());
                }
            }
        });
        holder.mView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (null != clickListener) {
                    clickListener.onRecyclerViewLongItemClicked(holder.getAdapterPosition(), v.getId());
                }
                // Consumed, so no click follows the long press.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }
}
