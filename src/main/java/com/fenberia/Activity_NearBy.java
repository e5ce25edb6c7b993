/*
 * Shows a list of place categories and turns a tap on any of them into a map search. onCreate
 * inflates the layout, finds each category's LinearLayout by id and attaches that category's own
 * inner listener to it. Every listener follows the same path: it builds a geo URI whose q
 * parameter holds the category text, wraps it in a VIEW intent limited to the maps app's package,
 * and starts it if the package manager can resolve it, or shows a long toast if not. All listeners
 * share the activity's geoUri and mapIntent fields and rebuild both on every tap.
 */
package com.fenberia;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.livestreetview.livemap.R;

/**
 * Extends AppCompatActivity so the support action bar used in onCreate is available. The inner
 * listener classes below are non-static, so they reach this instance through Activity_NearBy.this
 * to write the shared fields and call startActivity.
 */
public class Activity_NearBy extends AppCompatActivity {
    /**
     * URI from the most recent tap. Each onClick assigns it before reading it, so no value carries
     * over between taps. Taps run on the main thread one at a time, so two listeners never write
     * it at once.
     */
    Uri geoUri;
    /**
     * Intent built from geoUri on the latest tap. Like geoUri, it is replaced at the start of
     * every onClick and read only later in that same call. After a failed resolve it still holds
     * the unresolved intent until the next tap.
     */
    Intent mapIntent;
    /**
     * One field per category row, assigned in onCreate from the inflated layout. Each stays null
     * until onCreate runs, and the shown code reads them only in onCreate, to attach listeners.
     */
    LinearLayout airportLayout,ambulanceLayout,atmLayout,bankLayout,barLayout,beautySalonLayout,bowlingLayout,
            busStationLayout,cafeLayout,cakeShopLayout,casinoLayout,churchLayout,cinemaLayout,
            collegeLayout,currencyExchangeLayout,doctorLayout,dentistLayout,fireStationLayout,fuelStationLayout,
            gasStationLayout,historicalPlacesLayout,hospitalLayout,hotelLayout,jewelryLayout,mechanicLayout,
            medicalCollegeLayout,mosqueLayout,museumLayout,parkLayout,petStoreLayout,pharmacyLayout,
            railwayLayout, schoolLayout,shoesLayout,shoppingMallLayout,snookerLayout,sosLayout,
            sportsClubLayout,stadiumLayout,templeLayout,universityLayout,zooLayout;

    /**
     * Runs once per activity instance. The order matters: findViewById can only find the rows
     * after setContentView has inflated act_near_by, and the listeners are attached after each
     * lookup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before anything else so AppCompat sets up its delegate and saved state before
        // the content view and action bar are touched.
        super.onCreate(savedInstanceState);

        // Inflates the layout that holds every row looked up below. Without it each findViewById
        // returns null and the next setOnClickListener call throws a NullPointerException.
        setContentView(R.layout.act_near_by);

        // Sets the action bar title from a literal string, not a string resource.
        setTitle("Nearby Places");

        // Shows the up arrow. Its taps arrive in onOptionsItemSelected as android.R.id.home. The
        // call relies on the activity's theme supplying a support action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Each pair of lines finds one row and gives it a new listener of its own. The cast
        // requires the view with that id to be a LinearLayout, or a ClassCastException ends
        // onCreate. A missing id gives null and a NullPointerException on the next line.
        this.airportLayout = (LinearLayout) findViewById(R.id.ll_Airport);
        this.airportLayout.setOnClickListener(new AirportClickListener());
        this.ambulanceLayout = (LinearLayout) findViewById(R.id.ll_Ambulance);
        this.ambulanceLayout.setOnClickListener(new AmbulanceClickListener());
        this.atmLayout = (LinearLayout) findViewById(R.id.ll_ATM);
        this.atmLayout.setOnClickListener(new AtmClickListener());
        // The Bank and Bar rows use ids that begin with LL_ rather than ll_. Ids are matched
        // exactly, so the layout must declare them with this case.
        this.bankLayout = (LinearLayout) findViewById(R.id.LL_Bank);
        this.bankLayout.setOnClickListener(new BankClickListener());
        this.barLayout = (LinearLayout) findViewById(R.id.LL_Bar);
        this.barLayout.setOnClickListener(new BarClickListener());
        this.beautySalonLayout = (LinearLayout) findViewById(R.id.LL_BeautySalon);
        this.beautySalonLayout.setOnClickListener(new BeautySalonClickListener());
        this.bowlingLayout = (LinearLayout) findViewById(R.id.ll_Bowling);
        this.bowlingLayout.setOnClickListener(new BowlingClickListener());
        // The bus station row is looked up by ll_Bus.
        this.busStationLayout = (LinearLayout) findViewById(R.id.ll_Bus);
        this.busStationLayout.setOnClickListener(new BusStationClickListener());
        this.cafeLayout = (LinearLayout) findViewById(R.id.ll_Cafe);
        this.cafeLayout.setOnClickListener(new CafeClickListener());
        this.cakeShopLayout = (LinearLayout) findViewById(R.id.ll_Cake);
        this.cakeShopLayout.setOnClickListener(new CakeShopClickListener());
        this.casinoLayout = (LinearLayout) findViewById(R.id.ll_Casino);
        this.casinoLayout.setOnClickListener(new CasinoClickListener());
        this.churchLayout = (LinearLayout) findViewById(R.id.ll_Church);
        this.churchLayout.setOnClickListener(new ChurchClickListener());
        this.cinemaLayout = (LinearLayout) findViewById(R.id.ll_Cinema);
        this.cinemaLayout.setOnClickListener(new CinemaClickListener());
        this.collegeLayout = (LinearLayout) findViewById(R.id.ll_College);
        this.collegeLayout.setOnClickListener(new CollegeClickListener());
        // ll_Currency is the row whose tap searches for currency exchange.
        this.currencyExchangeLayout = (LinearLayout) findViewById(R.id.ll_Currency);
        this.currencyExchangeLayout.setOnClickListener(new CurrencyExchangeClickListener());
        // Dentist is wired before Doctor here, although the fields declare doctor first. The order
        // has no effect, because each row gets its own independent listener.
        this.dentistLayout = (LinearLayout) findViewById(R.id.ll_Dentist);
        this.dentistLayout.setOnClickListener(new DentistClickListener());
        this.doctorLayout = (LinearLayout) findViewById(R.id.ll_Doctor);
        this.doctorLayout.setOnClickListener(new DoctorClickListener());
        this.fireStationLayout = (LinearLayout) findViewById(R.id.ll_FireStation);
        this.fireStationLayout.setOnClickListener(new FireStationClickListener());
        // Fuel and Gas are separate rows with separate listeners, and each sends its own query
        // text, so changing one does not change the other.
        this.fuelStationLayout = (LinearLayout) findViewById(R.id.ll_Fuel);
        this.fuelStationLayout.setOnClickListener(new FuelStationClickListener());
        this.gasStationLayout = (LinearLayout) findViewById(R.id.ll_Gas);
        this.gasStationLayout.setOnClickListener(new GasStationClickListener());
        this.historicalPlacesLayout = (LinearLayout) findViewById(R.id.ll_HistoricalPlaces);
        this.historicalPlacesLayout.setOnClickListener(new HistoricalPlacesClickListener());
        this.hospitalLayout = (LinearLayout) findViewById(R.id.ll_Hospital);
        this.hospitalLayout.setOnClickListener(new HospitalClickListener());
        this.hotelLayout = (LinearLayout) findViewById(R.id.ll_Hotel);
        this.hotelLayout.setOnClickListener(new HotelClickListener());
        // ll_Jewelery is the id for the jewelry row. The field and listener names do not have to
        // match it; only the id passed to findViewById must exist in the layout.
        this.jewelryLayout = (LinearLayout) findViewById(R.id.ll_Jewelery);
        this.jewelryLayout.setOnClickListener(new JewelryClickListener());
        this.mechanicLayout = (LinearLayout) findViewById(R.id.ll_Mechanic);
        this.mechanicLayout.setOnClickListener(new MechanicClickListener());
        this.medicalCollegeLayout = (LinearLayout) findViewById(R.id.ll_MedicalCollege);
        this.medicalCollegeLayout.setOnClickListener(new MedicalCollegeClickListener());
        this.mosqueLayout = (LinearLayout) findViewById(R.id.ll_Mosque);
        this.mosqueLayout.setOnClickListener(new MosqueClickListener());
        this.museumLayout = (LinearLayout) findViewById(R.id.ll_Museum);
        this.museumLayout.setOnClickListener(new MuseumClickListener());
        this.parkLayout = (LinearLayout) findViewById(R.id.ll_Park);
        this.parkLayout.setOnClickListener(new ParkClickListener());
        this.petStoreLayout = (LinearLayout) findViewById(R.id.ll_PetStore);
        this.petStoreLayout.setOnClickListener(new PetStoreClickListener());
        this.pharmacyLayout = (LinearLayout) findViewById(R.id.ll_Pharmscy);
        this.pharmacyLayout.setOnClickListener(new PharmacyClickListener());
        this.railwayLayout = (LinearLayout) findViewById(R.id.ll_Railway);
        this.railwayLayout.setOnClickListener(new RailwayClickListener());
        // School, sport, stadium and zoo ids start with a lower-case letter after ll_, unlike most
        // others. They must be kept exactly as declared in the layout.
        this.schoolLayout = (LinearLayout) findViewById(R.id.ll_school);
        this.schoolLayout.setOnClickListener(new SchoolClickListener());
        this.shoesLayout = (LinearLayout) findViewById(R.id.ll_Shoes);
        this.shoesLayout.setOnClickListener(new ShoesClickListener());
        this.shoppingMallLayout = (LinearLayout) findViewById(R.id.ll_ShoppingMall);
        this.shoppingMallLayout.setOnClickListener(new ShoppingMallClickListener());
        this.snookerLayout = (LinearLayout) findViewById(R.id.ll_Snooker);
        this.snookerLayout.setOnClickListener(new SnookerClickListener());
        // ll_SOS is the row that runs the rescue center search in SosClickListener.
        this.sosLayout = (LinearLayout) findViewById(R.id.ll_SOS);
        this.sosLayout.setOnClickListener(new SosClickListener());
        // ll_sport is the row for the sports club search.
        this.sportsClubLayout = (LinearLayout) findViewById(R.id.ll_sport);
        this.sportsClubLayout.setOnClickListener(new SportsClubClickListener());
        this.stadiumLayout = (LinearLayout) findViewById(R.id.ll_stadium);
        this.stadiumLayout.setOnClickListener(new StadiumClickListener());
        this.templeLayout = (LinearLayout) findViewById(R.id.ll_Temple);
        this.templeLayout.setOnClickListener(new TempleClickListener());
        this.universityLayout = (LinearLayout) findViewById(R.id.ll_University);
        this.universityLayout.setOnClickListener(new UniversityClickListener());
        // Last row wired. A row added to the layout does nothing on tap until it gets a field, a
        // lookup here and a listener.
        this.zooLayout = (LinearLayout) findViewById(R.id.ll_zoo);
        this.zooLayout.setOnClickListener(new ZooClickListener());
    }


    /**
     * Non-static inner class, so each instance holds a reference to the enclosing activity. That
     * is what lets onClick write geoUri and mapIntent and call startActivity.
     */
    class AirportClickListener implements View.OnClickListener {
        /**
         * Empty package-private constructor. The listener keeps no state of its own: its data is
         * the literal query plus the activity's shared fields.
         */
        AirportClickListener() {
        }

        /**
         * Handles a tap on the airport row. The View argument is never read, so the search text
         * comes only from the literal below, whichever view the instance is attached to.
         */
        public void onClick(View view) {
            // Coordinates are fixed at 0,0 and the q parameter carries the search text. For this
            // row the URI is geo:0,0?q=airport.
            Activity_NearBy.this.geoUri = Uri.parse("geo:0,0?q=airport");
            // "android.intent.action.VIEW" is the string value of Intent.ACTION_VIEW. The geo URI
            // as data lets the matching app decide how to show the search.
            Activity_NearBy.this.mapIntent = new Intent("android.intent.action.VIEW", Activity_NearBy.this.geoUri);
            // Limits the intent to the package com.google.android.apps.maps, so no other map app
            // and no chooser is offered.
            Activity_NearBy.this.mapIntent.setPackage("com.google.android.apps.maps");
            // resolveActivity returns null when no activity in that package handles the intent.
            // Checking first keeps startActivity from throwing ActivityNotFoundException.
            if (Activity_NearBy.this.mapIntent.resolveActivity(Activity_NearBy.this.getPackageManager()) != null) {
                // Starts the maps app with the search. This activity is not finished, so it
                // remains on the back stack behind it.
                Activity_NearBy.this.startActivity(Activity_NearBy.this.mapIntent);
            } else {
                // This branch is the only feedback the user gets when the tap leads nowhere.
                Toast.makeText(Activity_NearBy.this.getApplicationContext(), "Please install google map application to get place.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Ambulance row listener. Same flow as the airport one, with only the query text changed.
     */
    class AmbulanceClickListener implements View.OnClickListener {
        AmbulanceClickListener() {
        }

        public void onClick(View view) {
            // Searches for the text ambulance as a map query, giving geo:0,0?q=ambulance. It opens
            // a map search, not a call.
            Activity_NearBy.this.geoUri = Uri.parse("geo:0,0?q=ambulance");
            Activity_NearBy.this.mapIntent = new Intent("android.intent.action.VIEW", Activity_NearBy.this.geoUri);
            Activity_NearBy.this.mapIntent.setPackage("com.google.android.apps.maps");
            if (Activity_NearBy.this.mapIntent.resolveActivity(Activity_NearBy.this.getPackageManager()) != null) {
                Activity_NearBy.this.startActivity(Activity_NearBy.this.mapIntent);
            } else {
                // Uses the application context, so the toast does not depend on this activity's
                // window. LENGTH_LONG keeps it on screen longer than LENGTH_SHORT.
                Toast.makeText(Activity_NearBy.this.getApplicationContext(), "Please install google map application to get place.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * ATM row listener.
     */
    class AtmClickListener implements View.OnClickListener {
        AtmClickListener() {
        }

        public void onClick(View view) {
            // Sends lower-case atm. The text after q= is passed on exactly as written.
            Activity_NearBy.this.geoUri = Uri.parse("geo:0,0?q=atm");
            Activity_NearBy.this.mapIntent = new Intent("android.intent.action.VIEW", Activity_NearBy.this.geoUri);
            Activity_NearBy.this.mapIntent.setPackage("com.google.android.apps.maps");
            // When the maps package is missing or cannot handle geo URIs, this is null and only
            // the toast below appears. Neither field is cleared.
            if (Activity_NearBy.this.mapIntent.resolveActivity(Activity_NearBy.this.getPackageManager()) != null) {
                Activity_NearBy.this.startActivity(Activity_NearBy.this.mapIntent);
            } else {
                Toast.makeText(Activity_NearBy.this.getApplicationContext(), "Please install google map application to get place.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Bank row listener, attached to the view with id LL_Bank.
     */
    class BankClickListener implements View.OnClickListener {
        BankClickListener() {
        }

        public void onClick(View view) {
            // Query text bank, so the intent data is geo:0,0?q=bank.
            Activity_NearBy.this.geoUri = Uri.parse("geo:0,0?q=bank");
            Activity_NearBy.this.mapIntent = new Intent("android.intent.action.VIEW", Activity_NearBy.this.geoUri);
            Activity_NearBy.this.mapIntent.setPackage("com.google.android.apps.maps");
            if (Activity_NearBy.this.mapIntent.resolveActivity(Activity_NearBy.this.getPackageManager()) != null) {
                Activity_NearBy.this.startActivity(Activity_NearBy.this.mapIntent);
            } else {
                Toast.makeText(Activity_NearBy.this.getApplicationContext(), "Please install google map application to get place.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Bar row listener, attached to the view with id LL_Bar.
     */
    class BarClickListener implements View.OnClickListener {
        BarClickListener() {
        }

        public void onClick(View view) {
            // Query text bar. Every tap creates a fresh Uri and Intent rather than reusing the
            // previous ones.
            Activity_NearBy.this.geoUri = Uri.parse("geo:0,0?q=bar");
            Activity_NearBy.this.mapIntent = new Intent("android.intent.action.VIEW", Activity_NearBy.this.geoUri);
            Activity_NearBy.this.mapIntent.setPackage("com.google.android.apps.maps");
            if (Activity_NearBy.this.mapIntent.resolveActivity(Activity_NearBy.this.getPackageManager()) != null) {
                Activity_NearBy.this.startActivity(Activity_NearBy.this.mapIntent);
            } else {
                Toast.makeText(Activity_NearBy.this.getApplicationContext(), "Please install google map application to get place.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Beauty salon row listener.
     */
    class BeautySalonClickListener implements View.OnClickListener {
        BeautySalonClickListener() {
        }

        public void onClick(View view) {
            // The query holds a space. Uri.parse keeps the string as given without encoding it, so
            // the data reads geo:0,0?q=Beauty Salon and the receiving app parses the q value from
            // there.
            Activity_NearBy.this.geoUri = Uri.parse("geo:0,0?q=Beauty Salon");
            Activity_NearBy.this.mapIntent = new Intent("android.intent.action.VIEW", Activity_NearBy.this.geoUri);
            Activity_NearBy.this.mapIntent.setPackage("com.google.android.apps.maps");
            if (Activity_NearBy.this.mapIntent.resolveActivity(Activity_NearBy.this.getPackageManager()) != null) {
                Activity_NearBy.this.startActivity(Activity_NearBy.this.mapIntent);
            } else {
                Toast.makeText(Activity_NearBy.this.getApplicationContext(), "Please install google map application to get place.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Bowling row listener.
     */
    class BowlingClickListener implements View.OnClickListener {
        BowlingClickListener() {
        }

        public void onClick(View view) {
            // Query text bowling.
            Activity_NearBy.this.geoUri = Uri.parse("geo:0,0?q=bowling");
            Activity_NearBy.this.mapIntent = new Intent("android.intent.action.VIEW", Activity_NearBy.this.geoUri);
            Activity_NearBy.this.mapIntent.setPackage("com.google.android.apps.maps");
            if (Activity_NearBy.this.mapIntent.resolveActivity(Activity_NearBy.this.getPackageManager()) != null) {
                Activity_NearBy.this.startActivity(Activity_NearBy.this.mapIntent);
            } else {
                Toast.makeText(Activity_NearBy.this.getApplicationContext(), "Please install google map application to get place.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Bus station row listener, wired to ll_Bus.
     */
    class BusStationClickListener implements View.OnClickListener {
        BusStationClickListener() {
        }

        public void onClick(View view) {
            // Two-word query bus station, passed unencoded like the other texts that contain
            // spaces.
            Activity_NearBy.this.geoUri = Uri.parse("geo:0,0?q=bus station");
            Activity_NearBy.this.mapIntent = new Intent("android.intent.action.VIEW", Activity_NearBy.this.geoUri);
            Activity_NearBy.this.mapIntent.setPackage("com.google.android.apps.maps");
            if (Activity_NearBy.this.mapIntent.resolveActivity(Activity_NearBy.this.getPackageManager()) != null) {
                Activity_NearBy.this.startActivity(Activity_NearBy.this.mapIntent);
            } else {
                Toast.makeText(Activity_NearBy.this.getApplicationContext(), "Please install google map application to get place.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Cafe row listener.
     */
    class CafeClickListener implements View.OnClickListener {
        CafeClickListener() {
        }

        public void onClick(View view) {
            // Sends Cafe with a capital C. Case differs between rows only because each literal is
            // written as shown.
            Activity_NearBy.this.geoUri = Uri.parse("geo:0,0?q=Cafe");
            Activity_NearBy.this.mapIntent = new Intent("android.intent.action.VIEW", Activity_NearBy.this.geoUri);
            Activity_NearBy.this.mapIntent.setPackage("com.google.android.apps.maps");
            if (Activity_NearBy.this.mapIntent.resolveActivity(Activity_NearBy.this.getPackageManager()) != null) {
                Activity_NearBy.this.startActivity(Activity_NearBy.this.mapIntent);
            } else {
                Toast.makeText(Activity_NearBy.this.getApplicationContext(), "Please install google map application to get place.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Cake shop row listener, wired to ll_Cake.
     */
    class CakeShopClickListener implements View.OnClickListener {
        CakeShopClickListener() {
        }

        public void onClick(View view) {
            // Query text cake shop.
            Activity_NearBy.this.geoUri = Uri.parse("geo:0,0?q=cake shop");
            Activity_NearBy.this.mapIntent = new Intent("android.intent.action.VIEW", Activity_NearBy.this.geoUri);
            Activity_NearBy.this.mapIntent.setPackage("com.google.android.apps.maps");
            if (Activity_NearBy.this.mapIntent.resolveActivity(Activity_NearBy.this.getPackageManager()) != null) {
                Activity_NearBy.this.startActivity(Activity_NearBy.this.mapIntent);
            } else {
                Toast.makeText(Activity_NearBy.this.getApplicationContext(), "Please install google map application to get place.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Casino row listener.
     */
    class CasinoClickListener implements View.OnClickListener {
        CasinoClickListener() {
        }

        public void onClick(View view) {
            // Query text Casino.
            Activity_NearBy.this.geoUri = Uri.parse("geo:0,0?q=Casino");
            Activity_NearBy.this.mapIntent = new Intent("android.intent.action.VIEW", Activity_NearBy.this.geoUri);
            Activity_NearBy.this.mapIntent.setPackage("com.google.android.apps.maps");
            if (Activity_NearBy.this.mapIntent.resolveActivity(Activity_NearBy.this.getPackageManager()) != null) {
                Activity_NearBy.this.startActivity(Activity_NearBy.this.mapIntent);
            } else {
                Toast.makeText(Activity_NearBy.this.getApplicationContext(), "Please install google map application to get place.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Church row listener.
     */
    class ChurchClickListener implements View.OnClickListener {
        ChurchClickListener() {
        }

        public void onClick(View view) {
            // Query text Church.
            Activity_NearBy.this.geoUri = Uri.parse("geo:0,0?q=Church");
            Activity_NearBy.this.mapIntent = new Intent("android.intent.action.VIEW", Activity_NearBy.this.geoUri);
            Activity_NearBy.this.mapIntent.setPackage("com.google.android.apps.maps");
            if (Activity_NearBy.this.mapIntent.resolveActivity(Activity_NearBy.this.getPackageManager()) != null) {
                Activity_NearBy.this.startActivity(Activity_NearBy.this.mapIntent);
            } else {
                Toast.makeText(Activity_NearBy.this.getApplicationContext(), "Please install google map application to get place.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Cinema row listener, attached to ll_Cinema.
     */
    class CinemaClickListener implements View.OnClickListener {
        CinemaClickListener() {
        }

        public void onClick(View view) {
            // Searches for theater, not cinema. The literal, not the class or field name, decides
            // what the maps app is asked for.
            Activity_NearBy.this.geoUri = Uri.parse("geo:0,0?q=theater");
            Activity_NearBy.this.mapIntent = new Intent("android.intent.action.VIEW", Activity_NearBy.this.geoUri);
            Activity_NearBy.this.mapIntent.setPackage("com.google.android.apps.maps");
            if (Activity_NearBy.this.mapIntent.resolveActivity(Activity_NearBy.this.getPackageManager()) != null) {
                Activity_NearBy.this.startActivity(Activity_NearBy.this.mapIntent);
            } else {
                Toast.makeText(Activity_NearBy.this.getApplicationContext(), "Please install google map application to get place.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * College row listener.
     */
    class CollegeClickListener implements View.OnClickListener {
        CollegeClickListener() {
        }

        public void onClick(View view) {
            // Plural query Colleges, giving geo:0,0?q=Colleges.
            Activity_NearBy.this.geoUri = Uri.parse("geo:0,0?q=Colleges");
            Activity_NearBy.this.mapIntent = new Intent("android.intent.action.VIEW", Activity_NearBy.this.geoUri);
            Activity_NearBy.this.mapIntent.setPackage("com.google.android.apps.maps");
            if (Activity_NearBy.this.mapIntent.resolveActivity(Activity_NearBy.this.getPackageManager()) != null) {
                Activity_NearBy.this.startActivity(Activity_NearBy.this.mapIntent);
            } else {
                Toast.makeText(Activity_NearBy.this.getApplicationContext(), "Please install google map application to get place.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Currency exchange row listener, wired to ll_Currency.
     */
    class CurrencyExchangeClickListener implements View.OnClickListener {
        CurrencyExchangeClickListener() {
        }

        public void onClick(View view) {
            // Two-word query currency exchange.
            Activity_NearBy.this.geoUri = Uri.parse("geo:0,0?q=currency exchange");
            Activity_NearBy.this.mapIntent = new Intent("android.intent.action.VIEW", Activity_NearBy.this.geoUri);
            Activity_NearBy.this.mapIntent.setPackage("com.google.android.apps.maps");
            if (Activity_NearBy.this.mapIntent.resolveActivity(Activity_NearBy.this.getPackageManager()) != null) {
                Activity_NearBy.this.startActivity(Activity_NearBy.this.mapIntent);
            } else {
                Toast.makeText(Activity_NearBy.this.getApplicationContext(), "Please install google map application to get place.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Dentist row listener.
     */
    class DentistClickListener implements View.OnClickListener {
        DentistClickListener() {
        }

        public void onClick(View view) {
            // Query text Dentist.
            Activity_NearBy.this.geoUri = Uri.parse("geo:0,0?q=Dentist");
            Activity_NearBy.this.mapIntent = new Intent("android.intent.action.VIEW", Activity_NearBy.this.geoUri);
            Activity_NearBy.this.mapIntent.setPackage("com.google.android.apps.maps");
            if (Activity_NearBy.this.mapIntent.resolveActivity(Activity_NearBy.this.getPackageManager()) != null) {
                Activity_NearBy.this.startActivity(Activity_NearBy.this.mapIntent);
            } else {
                Toast.makeText(Activity_NearBy.this.getApplicationContext(), "Please install google map application to get place.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Doctor row listener, wired after the dentist row in onCreate.
     */
    class DoctorClickListener implements View.OnClickListener {
        DoctorClickListener() {
        }

        public void onClick(View view) {
            // Query text Doctor. The dentist row asks for Dentist, so the two rows give separate
            // searches.
            Activity_NearBy.this.geoUri = Uri.parse("geo:0,0?q=Doctor");
            Activity_NearBy.this.mapIntent = new Intent("android.intent.action.VIEW", Activity_NearBy.this.geoUri);
            Activity_NearBy.this.mapIntent.setPackage("com.google.android.apps.maps");
            if (Activity_NearBy.this.mapIntent.resolveActivity(Activity_NearBy.this.getPackageManager()) != null) {
                Activity_NearBy.this.startActivity(Activity_NearBy.this.mapIntent);
            } else {
                Toast.makeText(Activity_NearBy.this.getApplicationContext(), "Please install google map application to get place.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Fire station row listener.
     */
    class FireStationClickListener implements View.OnClickListener {
        FireStationClickListener() {
        }

        public void onClick(View view) {
            // Query text Fire Station.
            Activity_NearBy.this.geoUri = Uri.parse("geo:0,0?q=Fire Station");
            Activity_NearBy.this.mapIntent = new Intent("android.intent.action.VIEW", Activity_NearBy.this.geoUri);
            Activity_NearBy.this.mapIntent.setPackage("com.google.android.apps.maps");
            if (Activity_NearBy.this.mapIntent.resolveActivity(Activity_NearBy.this.getPackageManager()) != null) {
                Activity_NearBy.this.startActivity(Activity_NearBy.this.mapIntent);
            } else {
                Toast.makeText(Activity_NearBy.this.getApplicationContext(), "Please install google map application to get place.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Fuel station row listener, wired to ll_Fuel.
     */
    class FuelStationClickListener implements View.OnClickListener {
        FuelStationClickListener() {
        }

        public void onClick(View view) {
            // Sends Fuel Station. The gas row sends Gas Station, so the two rows can return
            // different results.
            Activity_NearBy.this.geoUri = Uri.parse("geo:0,0?q=Fuel Station");
            Activity_NearBy.this.mapIntent = new Intent("android.intent.action.VIEW", Activity_NearBy.this.geoUri);
            Activity_NearBy.this.mapIntent.setPackage("com.google.android.apps.maps");
            if (Activity_NearBy.this.mapIntent.resolveActivity(Activity_NearBy.this.getPackageManager()) != null) {
                Activity_NearBy.this.startActivity(Activity_NearBy.this.mapIntent);
            } else {
                Toast.makeText(Activity_NearBy.this.getApplicationContext(), "Please install google map application to get place.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Gas station row listener, wired to ll_Gas.
     */
    class GasStationClickListener implements View.OnClickListener {
        GasStationClickListener() {
        }

        public void onClick(View view) {
            // Query text Gas Station.
            Activity_NearBy.this.geoUri = Uri.parse("geo:0,0?q=Gas Station");
            Activity_NearBy.this.mapIntent = new Intent("android.intent.action.VIEW", Activity_NearBy.this.geoUri);
            Activity_NearBy.this.mapIntent.setPackage("com.google.android.apps.maps");
            if (Activity_NearBy.this.mapIntent.resolveActivity(Activity_NearBy.this.getPackageManager()) != null) {
                Activity_NearBy.this.startActivity(Activity_NearBy.this.mapIntent);
            } else {
                Toast.makeText(Activity_NearBy.this.getApplicationContext(), "Please install google map application to get place.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Historical places row listener.
     */
    class HistoricalPlacesClickListener implements View.OnClickListener {
        HistoricalPlacesClickListener() {
        }

        public void onClick(View view) {
            // Query text Historical Places.
            Activity_NearBy.this.geoUri = Uri.parse("geo:0,0?q=Historical Places");
            Activity_NearBy.this.mapIntent = new Intent("android.intent.action.VIEW", Activity_NearBy.this.geoUri);
            Activity_NearBy.this.mapIntent.setPackage("com.google.android.apps.maps");
            if (Activity_NearBy.this.mapIntent.resolveActivity(Activity_NearBy.this.getPackageManager()) != null) {
                Activity_NearBy.this.startActivity(Activity_NearBy.this.mapIntent);
            } else {
                Toast.makeText(Activity_NearBy.this.getApplicationContext(), "Please install google map application to get place.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Hospital row listener.
     */
    class HospitalClickListener implements View.OnClickListener {
        HospitalClickListener() {
        }

        public void onClick(View view) {
            // Plural query Hospitals.
            Activity_NearBy.this.geoUri = Uri.parse("geo:0,0?q=Hospitals");
            Activity_NearBy.this.mapIntent = new Intent("android.intent.action.VIEW", Activity_NearBy.this.geoUri);
            Activity_NearBy.this.mapIntent.setPackage("com.google.android.apps.maps");
            if (Activity_NearBy.this.mapIntent.resolveActivity(Activity_NearBy.this.getPackageManager()) != null) {
                Activity_NearBy.this.startActivity(Activity_NearBy.this.mapIntent);
            } else {
                Toast.makeText(Activity_NearBy.this.getApplicationContext(), "Please install google map application to get place.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Hotel row listener.
     */
    class HotelClickListener implements View.OnClickListener {
        HotelClickListener() {
        }

        public void onClick(View view) {
            // Plural query Hotels.
            Activity_NearBy.this.geoUri = Uri.parse("geo:0,0?q=Hotels");
            Activity_NearBy.this.mapIntent = new Intent("android.intent.action.VIEW", Activity_NearBy.this.geoUri);
            Activity_NearBy.this.mapIntent.setPackage("com.google.android.apps.maps");
            if (Activity_NearBy.this.mapIntent.resolveActivity(Activity_NearBy.this.getPackageManager()) != null) {
                Activity_NearBy.this.startActivity(Activity_NearBy.this.mapIntent);
            } else {
                Toast.makeText(Activity_NearBy.this.getApplicationContext(), "Please install google map application to get place.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Jewelry row listener, wired to ll_Jewelery.
     */
    class JewelryClickListener implements View.OnClickListener {
        JewelryClickListener() {
        }

        public void onClick(View view) {
            // Sends the text jewelrys exactly as written in the literal.
            Activity_NearBy.this.geoUri = Uri.parse("geo:0,0?q=jewelrys");
            Activity_NearBy.this.mapIntent = new Intent("android.intent.action.VIEW", Activity_NearBy.this.geoUri);
            Activity_NearBy.this.mapIntent.setPackage("com.google.android.apps.maps");
            if (Activity_NearBy.this.mapIntent.resolveActivity(Activity_NearBy.this.getPackageManager()) != null) {
                Activity_NearBy.this.startActivity(Activity_NearBy.this.mapIntent);
            } else {
                Toast.makeText(Activity_NearBy.this.getApplicationContext(), "Please install google map application to get place.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Mechanic row listener.
     */
    class MechanicClickListener implements View.OnClickListener {
        MechanicClickListener() {
        }

        public void onClick(View view) {
            // Query text Mechanic.
            Activity_NearBy.this.geoUri = Uri.parse("geo:0,0?q=Mechanic");
            Activity_NearBy.this.mapIntent = new Intent("android.intent.action.VIEW", Activity_NearBy.this.geoUri);
            Activity_NearBy.this.mapIntent.setPackage("com.google.android.apps.maps");
            if (Activity_NearBy.this.mapIntent.resolveActivity(Activity_NearBy.this.getPackageManager()) != null) {
                Activity_NearBy.this.startActivity(Activity_NearBy.this.mapIntent);
            } else {
                Toast.makeText(Activity_NearBy.this.getApplicationContext(), "Please install google map application to get place.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Medical college row listener.
     */
    class MedicalCollegeClickListener implements View.OnClickListener {
        MedicalCollegeClickListener() {
        }

        public void onClick(View view) {
            // Query text Medical College. It is separate from the college row's Colleges query.
            Activity_NearBy.this.geoUri = Uri.parse("geo:0,0?q=Medical College");
            Activity_NearBy.this.mapIntent = new Intent("android.intent.action.VIEW", Activity_NearBy.this.geoUri);
            Activity_NearBy.this.mapIntent.setPackage("com.google.android.apps.maps");
            if (Activity_NearBy.this.mapIntent.resolveActivity(Activity_NearBy.this.getPackageManager()) != null) {
                Activity_NearBy.this.startActivity(Activity_NearBy.this.mapIntent);
            } else {
                Toast.makeText(Activity_NearBy.this.getApplicationContext(), "Please install google map application to get place.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Mosque row listener.
     */
    class MosqueClickListener implements View.OnClickListener {
        MosqueClickListener() {
        }

        public void onClick(View view) {
            // Query text Mosque.
            Activity_NearBy.this.geoUri = Uri.parse("geo:0,0?q=Mosque");
            Activity_NearBy.this.mapIntent = new Intent("android.intent.action.VIEW", Activity_NearBy.this.geoUri);
            Activity_NearBy.this.mapIntent.setPackage("com.google.android.apps.maps");
            if (Activity_NearBy.this.mapIntent.resolveActivity(Activity_NearBy.this.getPackageManager()) != null) {
                Activity_NearBy.this.startActivity(Activity_NearBy.this.mapIntent);
            } else {
                Toast.makeText(Activity_NearBy.this.getApplicationContext(), "Please install google map application to get place.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Museum row listener.
     */
    class MuseumClickListener implements View.OnClickListener {
        MuseumClickListener() {
        }

        public void onClick(View view) {
            // Plural query Museums.
            Activity_NearBy.this.geoUri = Uri.parse("geo:0,0?q=Museums");
            Activity_NearBy.this.mapIntent = new Intent("android.intent.action.VIEW", Activity_NearBy.this.geoUri);
            Activity_NearBy.this.mapIntent.setPackage("com.google.android.apps.maps");
            if (Activity_NearBy.this.mapIntent.resolveActivity(Activity_NearBy.this.getPackageManager()) != null) {
                Activity_NearBy.this.startActivity(Activity_NearBy.this.mapIntent);
            } else {
                Toast.makeText(Activity_NearBy.this.getApplicationContext(), "Please install google map application to get place.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Park row listener.
     */
    class ParkClickListener implements View.OnClickListener {
        ParkClickListener() {
        }

        public void onClick(View view) {
            // Query text park.
            Activity_NearBy.this.geoUri = Uri.parse("geo:0,0?q=park");
            Activity_NearBy.this.mapIntent = new Intent("android.intent.action.VIEW", Activity_NearBy.this.geoUri);
            Activity_NearBy.this.mapIntent.setPackage("com.google.android.apps.maps");
            if (Activity_NearBy.this.mapIntent.resolveActivity(Activity_NearBy.this.getPackageManager()) != null) {
                Activity_NearBy.this.startActivity(Activity_NearBy.this.mapIntent);
            } else {
                Toast.makeText(Activity_NearBy.this.getApplicationContext(), "Please install google map application to get place.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Pet store row listener, wired to ll_PetStore.
     */
    class PetStoreClickListener implements View.OnClickListener {
        PetStoreClickListener() {
        }

        public void onClick(View view) {
            // Sends petstore as one word.
            Activity_NearBy.this.geoUri = Uri.parse("geo:0,0?q=petstore");
            Activity_NearBy.this.mapIntent = new Intent("android.intent.action.VIEW", Activity_NearBy.this.geoUri);
            Activity_NearBy.this.mapIntent.setPackage("com.google.android.apps.maps");
            if (Activity_NearBy.this.mapIntent.resolveActivity(Activity_NearBy.this.getPackageManager()) != null) {
                Activity_NearBy.this.startActivity(Activity_NearBy.this.mapIntent);
            } else {
                Toast.makeText(Activity_NearBy.this.getApplicationContext(), "Please install google map application to get place.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The query text "Pharmacy" is sent to the maps app; its view id keeps the spelling ll_Pharmscy.
     */
    class PharmacyClickListener implements View.OnClickListener {
        /**
         * Like every listener here, it takes no arguments and holds no state.
         */
        PharmacyClickListener() {
        }

        public void onClick(View view) {
            Activity_NearBy.this.geoUri = Uri.parse("geo:0,0?q=Pharmacy");
            Activity_NearBy.this.mapIntent = new Intent("android.intent.action.VIEW", Activity_NearBy.this.geoUri);
            Activity_NearBy.this.mapIntent.setPackage("com.google.android.apps.maps");
            // Same resolve check as every other row: the toast appears only when no activity in
            // the maps package can take the intent.
            if (Activity_NearBy.this.mapIntent.resolveActivity(Activity_NearBy.this.getPackageManager()) != null) {
                Activity_NearBy.this.startActivity(Activity_NearBy.this.mapIntent);
            } else {
                Toast.makeText(Activity_NearBy.this.getApplicationContext(), "Please install google map application to get place.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Railway row listener.
     */
    class RailwayClickListener implements View.OnClickListener {
        RailwayClickListener() {
        }

        public void onClick(View view) {
            // Query text railway station.
            Activity_NearBy.this.geoUri = Uri.parse("geo:0,0?q=railway station");
            Activity_NearBy.this.mapIntent = new Intent("android.intent.action.VIEW", Activity_NearBy.this.geoUri);
            Activity_NearBy.this.mapIntent.setPackage("com.google.android.apps.maps");
            if (Activity_NearBy.this.mapIntent.resolveActivity(Activity_NearBy.this.getPackageManager()) != null) {
                Activity_NearBy.this.startActivity(Activity_NearBy.this.mapIntent);
            } else {
                Toast.makeText(Activity_NearBy.this.getApplicationContext(), "Please install google map application to get place.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * School row listener, wired to ll_school.
     */
    class SchoolClickListener implements View.OnClickListener {
        SchoolClickListener() {
        }

        public void onClick(View view) {
            // Query text school.
            Activity_NearBy.this.geoUri = Uri.parse("geo:0,0?q=school");
            Activity_NearBy.this.mapIntent = new Intent("android.intent.action.VIEW", Activity_NearBy.this.geoUri);
            Activity_NearBy.this.mapIntent.setPackage("com.google.android.apps.maps");
            if (Activity_NearBy.this.mapIntent.resolveActivity(Activity_NearBy.this.getPackageManager()) != null) {
                Activity_NearBy.this.startActivity(Activity_NearBy.this.mapIntent);
            } else {
                Toast.makeText(Activity_NearBy.this.getApplicationContext(), "Please install google map application to get place.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shoes row listener, wired to ll_Shoes.
     */
    class ShoesClickListener implements View.OnClickListener {
        ShoesClickListener() {
        }

        public void onClick(View view) {
            // Sends shoes stores as written.
            Activity_NearBy.this.geoUri = Uri.parse("geo:0,0?q=shoes stores");
            Activity_NearBy.this.mapIntent = new Intent("android.intent.action.VIEW", Activity_NearBy.this.geoUri);
            Activity_NearBy.this.mapIntent.setPackage("com.google.android.apps.maps");
            if (Activity_NearBy.this.mapIntent.resolveActivity(Activity_NearBy.this.getPackageManager()) != null) {
                Activity_NearBy.this.startActivity(Activity_NearBy.this.mapIntent);
            } else {
                Toast.makeText(Activity_NearBy.this.getApplicationContext(), "Please install google map application to get place.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shopping mall row listener.
     */
    class ShoppingMallClickListener implements View.OnClickListener {
        ShoppingMallClickListener() {
        }

        public void onClick(View view) {
            // Query text Shopping Mall.
            Activity_NearBy.this.geoUri = Uri.parse("geo:0,0?q=Shopping Mall");
            Activity_NearBy.this.mapIntent = new Intent("android.intent.action.VIEW", Activity_NearBy.this.geoUri);
            Activity_NearBy.this.mapIntent.setPackage("com.google.android.apps.maps");
            if (Activity_NearBy.this.mapIntent.resolveActivity(Activity_NearBy.this.getPackageManager()) != null) {
                Activity_NearBy.this.startActivity(Activity_NearBy.this.mapIntent);
            } else {
                Toast.makeText(Activity_NearBy.this.getApplicationContext(), "Please install google map application to get place.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Snooker row listener.
     */
    class SnookerClickListener implements View.OnClickListener {
        SnookerClickListener() {
        }

        public void onClick(View view) {
            // Query text Snooker.
            Activity_NearBy.this.geoUri = Uri.parse("geo:0,0?q=Snooker");
            Activity_NearBy.this.mapIntent = new Intent("android.intent.action.VIEW", Activity_NearBy.this.geoUri);
            Activity_NearBy.this.mapIntent.setPackage("com.google.android.apps.maps");
            if (Activity_NearBy.this.mapIntent.resolveActivity(Activity_NearBy.this.getPackageManager()) != null) {
                Activity_NearBy.this.startActivity(Activity_NearBy.this.mapIntent);
            } else {
                Toast.makeText(Activity_NearBy.this.getApplicationContext(), "Please install google map application to get place.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * SOS row listener, wired to ll_SOS.
     */
    class SosClickListener implements View.OnClickListener {
        SosClickListener() {
        }

        public void onClick(View view) {
            // The SOS row searches for rescue center. It only opens a map search and places no
            // call or message.
            Activity_NearBy.this.geoUri = Uri.parse("geo:0,0?q=rescue center");
            Activity_NearBy.this.mapIntent = new Intent("android.intent.action.VIEW", Activity_NearBy.this.geoUri);
            Activity_NearBy.this.mapIntent.setPackage("com.google.android.apps.maps");
            if (Activity_NearBy.this.mapIntent.resolveActivity(Activity_NearBy.this.getPackageManager()) != null) {
                Activity_NearBy.this.startActivity(Activity_NearBy.this.mapIntent);
            } else {
                Toast.makeText(Activity_NearBy.this.getApplicationContext(), "Please install google map application to get place.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sports club row listener, wired to ll_sport.
     */
    class SportsClubClickListener implements View.OnClickListener {
        SportsClubClickListener() {
        }

        public void onClick(View view) {
            // Query text sports club.
            Activity_NearBy.this.geoUri = Uri.parse("geo:0,0?q=sports club");
            Activity_NearBy.this.mapIntent = new Intent("android.intent.action.VIEW", Activity_NearBy.this.geoUri);
            Activity_NearBy.this.mapIntent.setPackage("com.google.android.apps.maps");
            if (Activity_NearBy.this.mapIntent.resolveActivity(Activity_NearBy.this.getPackageManager()) != null) {
                Activity_NearBy.this.startActivity(Activity_NearBy.this.mapIntent);
            } else {
                Toast.makeText(Activity_NearBy.this.getApplicationContext(), "Please install google map application to get place.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Stadium row listener, wired to ll_stadium.
     */
    class StadiumClickListener implements View.OnClickListener {
        StadiumClickListener() {
        }

        public void onClick(View view) {
            // Plural query stadiums.
            Activity_NearBy.this.geoUri = Uri.parse("geo:0,0?q=stadiums");
            Activity_NearBy.this.mapIntent = new Intent("android.intent.action.VIEW", Activity_NearBy.this.geoUri);
            Activity_NearBy.this.mapIntent.setPackage("com.google.android.apps.maps");
            if (Activity_NearBy.this.mapIntent.resolveActivity(Activity_NearBy.this.getPackageManager()) != null) {
                Activity_NearBy.this.startActivity(Activity_NearBy.this.mapIntent);
            } else {
                Toast.makeText(Activity_NearBy.this.getApplicationContext(), "Please install google map application to get place.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Temple row listener.
     */
    class TempleClickListener implements View.OnClickListener {
        TempleClickListener() {
        }

        public void onClick(View view) {
            // Query text Temple.
            Activity_NearBy.this.geoUri = Uri.parse("geo:0,0?q=Temple");
            Activity_NearBy.this.mapIntent = new Intent("android.intent.action.VIEW", Activity_NearBy.this.geoUri);
            Activity_NearBy.this.mapIntent.setPackage("com.google.android.apps.maps");
            if (Activity_NearBy.this.mapIntent.resolveActivity(Activity_NearBy.this.getPackageManager()) != null) {
                Activity_NearBy.this.startActivity(Activity_NearBy.this.mapIntent);
            } else {
                Toast.makeText(Activity_NearBy.this.getApplicationContext(), "Please install google map application to get place.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * University row listener.
     */
    class UniversityClickListener implements View.OnClickListener {
        UniversityClickListener() {
        }

        public void onClick(View view) {
            // Sends the text universitys exactly as written in the literal.
            Activity_NearBy.this.geoUri = Uri.parse("geo:0,0?q=universitys");
            Activity_NearBy.this.mapIntent = new Intent("android.intent.action.VIEW", Activity_NearBy.this.geoUri);
            Activity_NearBy.this.mapIntent.setPackage("com.google.android.apps.maps");
            if (Activity_NearBy.this.mapIntent.resolveActivity(Activity_NearBy.this.getPackageManager()) != null) {
                Activity_NearBy.this.startActivity(Activity_NearBy.this.mapIntent);
            } else {
                Toast.makeText(Activity_NearBy.this.getApplicationContext(), "Please install google map application to get place.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Zoo row listener, the last one attached in onCreate.
     */
    class ZooClickListener implements View.OnClickListener {
        ZooClickListener() {
        }

        public void onClick(View view) {
            // Query text zoo, giving geo:0,0?q=zoo.
            Activity_NearBy.this.geoUri = Uri.parse("geo:0,0?q=zoo");
            Activity_NearBy.this.mapIntent = new Intent("android.intent.action.VIEW", Activity_NearBy.this.geoUri);
            Activity_NearBy.this.mapIntent.setPackage("com.google.android.apps.maps");
            // As in the other rows, the package manager is checked before starting. A failed check
            // leaves mapIntent holding this unstarted intent.
            if (Activity_NearBy.this.mapIntent.resolveActivity(Activity_NearBy.this.getPackageManager()) != null) {
                Activity_NearBy.this.startActivity(Activity_NearBy.this.mapIntent);
            } else {
                // The toast text is the same in every listener, so a change to the message has to
                // be made in each one.
                Toast.makeText(Activity_NearBy.this.getApplicationContext(), "Please install google map application to get place.", Toast.LENGTH_LONG).show();
            }
        }
    }

    // The action bar's up arrow closes this screen
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The id of the tapped menu item. For the up arrow enabled in onCreate, this is
        // android.R.id.home.
        int i = item.getItemId();
        if (i == android.R.id.home) {
            // finish() closes the activity rather than moving to a declared parent, so the user
            // goes back to whatever screen started this one.
            finish();

            // Returning true marks the tap as handled, so it is not passed on.
            return true;
        }
        // Every item other than home is handed to the superclass, which decides the result.
        return super.onOptionsItemSelected(item);
    }
}
