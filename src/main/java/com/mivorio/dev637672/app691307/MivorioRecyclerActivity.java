/*
 * Builds a grid of text tiles from getActivityClasses after the base setup has run. Each tile
 * shows getPageLabel for its page and opens that page through openPage when tapped.
 */
package com.mivorio.dev637672.app691307;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A screen of tiles, one for each of its pages, titled by the page's label. A tap opens the page.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.recycler_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initializeActivity sets the content view, so the recycler can only be looked up after
        // it. With a drawer, the layout is moved but is still found by id.
        initializeActivity();

        final String[] pages = getActivityClasses();
        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        recycler.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                return pages.length;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // ViewHolder is abstract, hence the empty subclass. The tile layout's root must be
                // a TextView for the cast in onBindViewHolder.
                return new RecyclerView.ViewHolder(
                        getLayoutInflater().inflate(R.layout.dashboard_tile, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                TextView tile = (TextView) holder.itemView;
                tile.setText(getPageLabel(pages[position]));
                // Every bind sets a new listener in place of the old one, so a recycled tile opens
                // the page it now shows.
                tile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPage(pages[position]);
                    }
                });
            }
        });
    }
}
