package com.mivorio.dev637672.app691307;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adnetwork.AdNetwork;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void launcherShowsTileForGallery() {
        Dashboard dashboard = Robolectric.setupActivity(Dashboard.class);
        RecyclerView recycler = (RecyclerView) dashboard.findViewById(R.id.recycler);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 800);
        assertEquals(1, recycler.getChildCount());
        TextView tile = (TextView) recycler.getChildAt(0);
        assertEquals("Photos", tile.getText().toString());
        assertEquals("Photo Gallery", dashboard.getTitle().toString());
        LinearLayout ad = (LinearLayout) dashboard.findViewById(R.id.contentAdLayout);
        assertTrue(ad.getChildAt(0) instanceof AdNetwork.Banner);
    }
}
