/*
 * Shows a list of 28 fixed entries, each built from string, drawable and raw resource ids, next to
 * an ad view, and opens MantraPlayActivity for the tapped entry. onCreateView fills the datalist
 * field, binds it through the inner CustomeAdapter, starts the ad load and wires a text view that
 * steps the list position. The adapter reads datalist by position both to draw a row and to copy
 * that entry's values into Intent extras, so the list is filled before the adapter is attached.
 * The lifecycle overrides pass pause, resume and destroy on to the ad view that onCreateView
 * found.
 */
package com.milenix;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import datacontainer.DatalistModel;

import java.util.ArrayList;

public class HomeFragment extends Fragment {
    /**
     * Assigned in onCreateView and read later by the text view's click listener, so it must be set
     * before any tap.
     */
    ListView listView;
    /**
     * Order in this list is the order on screen: the adapter maps row position i straight to
     * datalist.get(i).
     */
    ArrayList<DatalistModel> datalist = new ArrayList<>();
    /**
     * Row index the next tap on the text view scrolls to; it cycles 0, 7, 14, 21 and back to 0.
     */
    int selection = 0;
    private AdView mAdView;
    /**
     * Each constructor call below assigns a fresh array here while passing it, so after
     * onCreateView this field holds only the last entry's array.
     */
    int[] imagelist;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout is not attached here; the fragment returns it
        // from this method instead.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.homelayout, null);
        listView = view.findViewById(R.id.listview);

        // Each model takes a numeric id followed by resource ids (string, drawable and raw) and a
        // three-element drawable array. The twelfth entry's array repeats its first drawable at
        // index 2.
        DatalistModel datalistModel = new DatalistModel(1, R.string.godname1, R.string.goddetails1, R.drawable.item1_img, R.raw.gangan, R.drawable.slock1_img, imagelist = new int[]{R.drawable.img1_ganesh, R.drawable.ganesh, R.drawable.ganesh2});
        DatalistModel datalistModel1 = new DatalistModel(2, R.string.godname2, R.string.goddetails2, R.drawable.item2_img, R.raw.guruslock, R.drawable.slock2_img, imagelist = new int[]{R.drawable.img2_guru_mantra, R.drawable.gurudev, R.drawable.gurudev2});
        DatalistModel datalistModel2 = new DatalistModel(3, R.string.godname3, R.string.goddetails3, R.drawable.item3_img, R.raw.ganesha, R.drawable.slock3_img, imagelist = new int[]{R.drawable.img3_ganesh_mool, R.drawable.ganesh, R.drawable.ganesh2});
        DatalistModel datalistModel3 = new DatalistModel(4, R.string.godname4, R.string.goddetails4, R.drawable.item4_img, R.raw.yadevi, R.drawable.slock4_img, imagelist = new int[]{R.drawable.img4_devi_mantra, R.drawable.devi, R.drawable.devi2});
        DatalistModel datalistModel4 = new DatalistModel(5, R.string.godname5, R.string.goddetails5, R.drawable.item5_img, R.raw.om, R.drawable.slock5_img, imagelist = new int[]{R.drawable.img5_om_namahsivya, R.drawable.shiva, R.drawable.shiva2});
        DatalistModel datalistModel5 = new DatalistModel(6, R.string.godname6, R.string.goddetails6, R.drawable.item6_img, R.raw.gayatri, R.drawable.slock6_img, imagelist = new int[]{R.drawable.img6_gayatri_mantra, R.drawable.gayatri, R.drawable.gayatri2});
        DatalistModel datalistModel6 = new DatalistModel(7, R.string.godname7, R.string.goddetails7, R.drawable.item7_img, R.raw.mrityunjay, R.drawable.slock7_img, imagelist = new int[]{R.drawable.img7_maha_mrityunjay, R.drawable.shiva, R.drawable.shiva2});
        DatalistModel datalistModel7 = new DatalistModel(8, R.string.godname8, R.string.goddetails8, R.drawable.item8_img, R.raw.ram, R.drawable.slock8_img, imagelist = new int[]{R.drawable.img8_rama, R.drawable.rama, R.drawable.rama2});
        DatalistModel datalistModel8 = new DatalistModel(9, R.string.godname9, R.string.goddetails9, R.drawable.item9_img, R.raw.kuber, R.drawable.slock9_img, imagelist = new int[]{R.drawable.img9_kuner_mantra, R.drawable.kubera, R.drawable.kubera1});
        DatalistModel datalistModel9 = new DatalistModel(10, R.string.godname10, R.string.goddetails10, R.drawable.item10_img, R.raw.chamunda, R.drawable.slock10_img, imagelist = new int[]{R.drawable.img10_chamunda_mantra, R.drawable.chamunda, R.drawable.chamunda2});
        DatalistModel datalistModel10 = new DatalistModel(11, R.string.godname11, R.string.goddetails11, R.drawable.item11_img, R.raw.kali, R.drawable.slock11_img, imagelist = new int[]{R.drawable.img11_kali_mantra, R.drawable.kali1, R.drawable.kali2});
        DatalistModel datalistModel11 = new DatalistModel(12, R.string.godname12, R.string.goddetails12, R.drawable.item12_img, R.raw.navkar, R.drawable.slock12_img, imagelist = new int[]{R.drawable.img12_navkar_mantra, R.drawable.mahavir_loard, R.drawable.img12_navkar_mantra});
        DatalistModel datalistModel12 = new DatalistModel(13, R.string.godname13, R.string.goddetails13, R.drawable.item13_img, R.raw.swamisamarth, R.drawable.slock13_img, imagelist = new int[]{R.drawable.img13_swami_samarth, R.drawable.smarth, R.drawable.smarth2});
        DatalistModel datalistModel13 = new DatalistModel(14, R.string.godname14, R.string.goddetails14, R.drawable.item14_img, R.raw.ganpatimantra, R.drawable.slock14_img, imagelist = new int[]{R.drawable.img14_ganpati_mantra, R.drawable.ganesh, R.drawable.ganesh2});
        DatalistModel datalistModel14 = new DatalistModel(15, R.string.godname15, R.string.goddetails15, R.drawable.item15_img, R.raw.swaminarayan, R.drawable.slock15_img, imagelist = new int[]{R.drawable.img15_swaminayan_mantra, R.drawable.swaminarayan, R.drawable.swaminarayan2});
        DatalistModel datalistModel15 = new DatalistModel(16, R.string.godname16, R.string.goddetails16, R.drawable.item16_img, R.raw.surya, R.drawable.slock16_img, imagelist = new int[]{R.drawable.img16_surya, R.drawable.suryanarayan, R.drawable.suryanarayan2});
        DatalistModel datalistModel16 = new DatalistModel(17, R.string.godname17, R.string.goddetails17, R.drawable.item17_img, R.raw.chandra, R.drawable.slock17_img, imagelist = new int[]{R.drawable.img17_chandra_mantra, R.drawable.chandra_bhgvan1, R.drawable.chandra_bhgvan2});
        DatalistModel datalistModel17 = new DatalistModel(18, R.string.godname18, R.string.goddetails18, R.drawable.item18_img, R.raw.mangal, R.drawable.slock18_img, imagelist = new int[]{R.drawable.img18_mangala, R.drawable.mangal, R.drawable.mangal2});
        DatalistModel datalistModel18 = new DatalistModel(19, R.string.godname19, R.string.goddetails19, R.drawable.item19_img, R.raw.budha, R.drawable.slock19_img, imagelist = new int[]{R.drawable.img19_budha, R.drawable.budhha, R.drawable.budhha2});
        DatalistModel datalistModel19 = new DatalistModel(20, R.string.godname20, R.string.goddetails20, R.drawable.item20_img, R.raw.guru, R.drawable.slock20_img, imagelist = new int[]{R.drawable.img20_guru, R.drawable.guru, R.drawable.guru2});
        DatalistModel datalistModel20 = new DatalistModel(21, R.string.godname21, R.string.goddetails21, R.drawable.item21_img, R.raw.shukra, R.drawable.slock21_img, imagelist = new int[]{R.drawable.img21_shukra, R.drawable.shukra, R.drawable.shukra2});
        DatalistModel datalistModel21 = new DatalistModel(22, R.string.godname22, R.string.goddetails22, R.drawable.item22_img, R.raw.shani, R.drawable.slock22_img, imagelist = new int[]{R.drawable.img22_shani, R.drawable.shani, R.drawable.shani2});
        DatalistModel datalistModel22 = new DatalistModel(23, R.string.godname23, R.string.goddetails23, R.drawable.item23_img, R.raw.rahu, R.drawable.slock23_img, imagelist = new int[]{R.drawable.img23_rahu, R.drawable.rahu, R.drawable.rahu2});
        DatalistModel datalistModel23 = new DatalistModel(24, R.string.godname24, R.string.goddetails24, R.drawable.item24_img, R.raw.ketu, R.drawable.slock24_img, imagelist = new int[]{R.drawable.img24_ketu, R.drawable.ketu, R.drawable.ketu2});
        DatalistModel datalistModel24 = new DatalistModel(25, R.string.godname25, R.string.goddetails25, R.drawable.item25_img, R.raw.saimantra, R.drawable.slock25_img, imagelist = new int[]{R.drawable.img25_sai, R.drawable.saibaba, R.drawable.saibaba2});
        DatalistModel datalistModel25 = new DatalistModel(26, R.string.godname26, R.string.goddetails26, R.drawable.item26_img, R.raw.omnamo, R.drawable.slock26_img, imagelist = new int[]{R.drawable.img26_krushna, R.drawable.krishna1, R.drawable.krishna2});
        DatalistModel datalistModel26 = new DatalistModel(27, R.string.godname27, R.string.goddetails27, R.drawable.item27_img, R.raw.omslok, R.drawable.slock27_img, imagelist = new int[]{R.drawable.img27_om, R.drawable.om1, R.drawable.om2});
        DatalistModel datalistModel27 = new DatalistModel(28, R.string.godname28, R.string.goddetails28, R.drawable.item28_img, R.raw.omsharvanam, R.drawable.slock28_img, imagelist = new int[]{R.drawable.img28_omsravanay_nam, R.drawable.lord_murugan, R.drawable.lord_murugan2});


        // Added in construction order, so the model with id n ends up at row n - 1.
        datalist.add(datalistModel);
        datalist.add(datalistModel1);
        datalist.add(datalistModel2);
        datalist.add(datalistModel3);
        datalist.add(datalistModel4);
        datalist.add(datalistModel5);
        datalist.add(datalistModel6);
        datalist.add(datalistModel7);
        datalist.add(datalistModel8);
        datalist.add(datalistModel9);
        datalist.add(datalistModel10);
        datalist.add(datalistModel11);
        datalist.add(datalistModel12);
        datalist.add(datalistModel13);
        datalist.add(datalistModel14);
        datalist.add(datalistModel15);
        datalist.add(datalistModel16);
        datalist.add(datalistModel17);
        datalist.add(datalistModel18);
        datalist.add(datalistModel19);
        datalist.add(datalistModel20);
        datalist.add(datalistModel21);
        datalist.add(datalistModel22);
        datalist.add(datalistModel23);
        datalist.add(datalistModel24);
        datalist.add(datalistModel25);
        datalist.add(datalistModel26);
        datalist.add(datalistModel27);

        // Set only after all 28 adds, because getCount reads datalist.size() and getView indexes
        // into it.
        listView.setAdapter(new CustomeAdapter());

        mAdView = view.findViewById(R.id.adViews);
        // A default request built with no options; loadAd runs on the ad view found in this
        // layout.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Each tap jumps the list ahead by seven rows, wrapping back to the top
        TextView textView = view.findViewById(R.id.txtmore);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turning fast scroll on is repeated on every tap; after the first call it is
                // already on.
                listView.setFastScrollEnabled(true);
                // The current value is used before it is advanced, so the first tap goes to row 0,
                // the second to 7, then 14, then 21.
                listView.setSelection(selection);
                selection += 7;
                // Rows run 0 to 27; after 21 the value becomes 28, which exceeds 27 and resets to
                // 0, giving four stops per cycle.
                if (selection > 27) {
                    selection = 0;
                }
            }
        });
        return view;
    }


    @Override
    public void onPause() {
        // mAdView is assigned only in onCreateView, so the check covers a fragment whose view was
        // never created.
        if (mAdView != null) {
            // The ad is paused before super.onPause runs.
            mAdView.pause();
        }
        super.onPause();
    }

    /**
     * Called when returning to the fragment
     */
    @Override
    public void onResume() {
        // Here super runs first and the ad resumes afterwards, the reverse of the order used in
        // onPause.
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /**
     * Called before the fragment is destroyed
     */
    @Override
    public void onDestroy() {
        // The ad view is destroyed before the fragment's own teardown in super.onDestroy.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Inner class so it can read datalist and call getActivity and startActivity on the enclosing
     * fragment.
     */
    class CustomeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reflects however many models onCreateView added; 28 after a single call.
            return datalist.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, boxed as an Integer, not the model; code that needs the
            // entry has to read datalist.
            return i;
        }

        @Override
        public long getItemId(int i) {
            // The row id is simply the position.
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not read.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_layout, null);
            ImageView image = view.findViewById(R.id.image);
            TextView txtName = view.findViewById(R.id.txtname);

            RelativeLayout rowlay = view.findViewById(R.id.rowlay);
            // getName and getImage are passed straight to setText and setImageResource, so they
            // are used as resource ids.
            txtName.setText(datalist.get(position).getName());
            image.setImageResource(datalist.get(position).getImage());

            // The listener sits on the row's RelativeLayout, so taps anywhere in that layout open
            // the entry.
            rowlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every extra is read from the same model, datalist.get(position), each under
                    // its own string key.
                    Intent intent = new Intent(getActivity(), MantraPlayActivity.class);
                    intent.putExtra("godname", datalist.get(position).getName());
                    intent.putExtra("mediaId", datalist.get(position).getMediaid());
                    intent.putExtra("image", datalist.get(position).getImage());
                    intent.putExtra("slokimage", datalist.get(position).getSlockImage());
                    intent.putExtra("fullimage", datalist.get(position).getFullImage());
                    intent.putExtra("goddetails1", datalist.get(position).getgodDetail());
                    // Passes the entry's image list under the "imagelist" key alongside the
                    // single-image extras above.
                    intent.putExtra("imagelist", datalist.get(position).getFullImageList());
                    startActivity(intent);
                    // The host activity finishes right after starting the player, so it is no
                    // longer on the back stack behind it; getActivity must still be non-null here.
                    getActivity().finish();
                }
            });
            return view;
        }
    }
}
