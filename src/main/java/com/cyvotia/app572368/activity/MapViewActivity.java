/*
 * Shows a full-screen map centered on the point given by the "lat" and "long" extras, with one
 * marker captioned by the "caption" extra. The options menu offers a reverse-geocoding lookup that
 * opens the first address found through a geo: URI. Coordinates parsed in onCreate are kept in
 * fields for that lookup, and a result for request code 9000 closes the activity.
 */
package com.cyvotia.app572368.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.cyvotia.app572368.R;
import com.cyvotia.app572368.error.ErrorReporter;
import com.cyvotia.app572368.map.ItemOverlay;
import com.cyvotia.app572368.util.AddressUtils;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapViewActivity extends MapActivity
{

    public MapViewActivity()
    {
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // FEATURE_NO_TITLE must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.feed_map_view);
        MapView mapview = (MapView)findViewById(R.id.feed_map_view);
        mapview.setBuiltInZoomControls(true);
        // Extras must exist and hold numeric text; a null or non-numeric value makes the parse
        // below throw and ends onCreate.
        String longitudeText = getIntent().getExtras().getString("long");
        String latitudeText = getIntent().getExtras().getString("lat");
        String caption = getIntent().getExtras().getString("caption");
        longitude = Double.parseDouble(longitudeText);
        latitude = Double.parseDouble(latitudeText);
        // Degrees are scaled to microdegrees for GeoPoint, and intValue truncates toward zero. For
        // example, latitude 48.8566 becomes 48856600.
        Double longitudeE6 = Double.valueOf(1000000D * longitude);
        Double latitudeE6 = Double.valueOf(1000000D * latitude);
        // GeoPoint takes latitude first, then longitude, both in microdegrees.
        GeoPoint geopoint = new GeoPoint(latitudeE6.intValue(), longitudeE6.intValue());
        List overlays = mapview.getOverlays();
        Drawable drawable = getResources().getDrawable(R.drawable.maps_icon);
        ItemOverlay itemoverlay = new ItemOverlay(drawable);
        OverlayItem overlayitem = new OverlayItem(geopoint, caption, caption);
        mapview.getController().animateTo(geopoint);
        // Both spans are in microdegrees, so 10000 asks for about 0.01 degrees of latitude and
        // longitude.
        mapview.getController().zoomToSpan(10000, 10000);
        itemoverlay.addItem(overlayitem);
        // The item is added to the overlay before the overlay joins the map's overlay list.
        overlays.add(itemoverlay);
    }

    /**
     * MapActivity requires this override; false means no route is drawn.
     */
    protected boolean isRouteDisplayed()
    {
        return false;
    }

    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.map_context_menu, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        boolean handled;
        handled = false;
        switch(menuitem.getItemId())
        {
        case R.id.mnu_find_address: 
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            try
            {
                // Asks for at most one address for the stored coordinates.
                List addresses = geocoder.getFromLocation(latitude, longitude, 1);
                // When no address is found, nothing opens, but the item still counts as handled.
                if(addresses.size() > 0)
                {
                    // The query has a 0,0 center and searches for the formatted address text.
                    String query = (new StringBuilder()).append("geo:0,0?q=").append(AddressUtils.formatAddress((Address)addresses.get(0))).toString();
                    Uri uri = Uri.parse(query);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
            catch(IOException ioexception)
            {
                // Geocoder I/O failures are reported and the menu item still returns handled.
                ErrorReporter.report(ioexception);
            }
            handled = true;
            break;
        }
        return handled;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 9000)
            finish();
    }

    /**
     * Set from the extras in onCreate and read only by the address lookup.
     */
    private double latitude;
    private double longitude;
}
