package com.fenberia;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.model.LatLng;
import com.livestreetview.livemap.R;

public class Activity_RouteFinder extends AppCompatActivity {
	LatLng startPoint, endPoint;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so it applies to the inflated layout.
		setTheme(android.R.style.TextAppearance_DeviceDefault_Medium_Inverse);
		setContentView(R.layout.fragment_route_find);
		setTitle("Route Finder");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);


		final EditText startField = findViewById(R.id.et_start);
		final EditText destinationField = findViewById(R.id.et_destination);
		Button bt = findViewById(R.id.bt_go);
		bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startPoint = geocode(startField);
				endPoint = geocode(destinationField);
				try {
					// Start is checked before end, so with both unset only the start prompt shows.
					if (null != startPoint) {
						if (null != endPoint) {
							String findLocation = "http://maps.google.com/maps?f=d&saddr="
									+ startPoint.latitude
									+ ","
									+ startPoint.longitude
									+ "&daddr=" + endPoint.latitude + ","
									+ endPoint.longitude;

							// Pinned to one Maps activity. If it cannot start, the catch asks for
							// the maps app to be installed. Example: points
							// with latitude 1.5, longitude 2.5 and 3, 4 give saddr=1.5,2.5&daddr=3.0,4.0.
							Intent intent = new Intent(
									android.content.Intent.ACTION_VIEW, Uri
											.parse(findLocation));
							intent.setClassName("com.google.android.apps.maps",
									"com.google.android.maps.MapsActivity");
							startActivity(intent);
						} else {
							Toast.makeText(getApplicationContext(),
									"Enter destination point", Toast.LENGTH_LONG)
									.show();
						}

					} else {
						Toast.makeText(getApplicationContext(),
								"Enter starting point", Toast.LENGTH_LONG)
								.show();
					}
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Install google map app to show", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * The first Geocoder match for the field's text, or null when the text is empty or the place
	 * is unknown.
	 */
	private LatLng geocode(EditText field) {
		String place = field.getText().toString();
		try {
			return place.length() > 0 ? Activity_HomeMap.geocodeAddress(this, place) : null;
		} catch (Exception e) {
			// geocodeAddress throws on an empty match list
			return null;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
