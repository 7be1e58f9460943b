/*
 * Keeps one shared list of nearby places, filled through mapSuccess and shown through PoiAdapter;
 * tapping a row starts MapActivity with that place as start, STATION_POINT as end and the page's
 * tag as startType. mapSuccess can arrive before or after onCreateView. Data waits in pois, and
 * the adapter is built over that same list later. The fragment must be created with arguments that
 * hold "tag".
 */
package com.example.administrator.hangzhoudongzhan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.activity.MapActivity;
import com.example.administrator.hangzhoudongzhan.base.BaseFragment;
import com.example.administrator.hangzhoudongzhan.listener.OnMapSuccessListener;
import com.tencent.map.geolocation.TencentPoi;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the go-to-station tab for the travel mode in the "tag" argument ("步行", "骑行", "公交",
 * "驾车"). It lists the places near the user that GoDzFragment hands over; a place opens the route
 * map from it to the station, with the tag as the route type.
 */
public class ItemGoDzFragment extends BaseFragment implements OnMapSuccessListener {

    /**
     * 杭州东站 as "lat,lng", the end point of every route.
     */
    private static final String STATION_POINT = "30.2906,120.2125";

    @BindView(R.id.godz_item_list)
    ListView godzItemList;
    @BindView(R.id.godz_item_empty)
    TextView godzItemEmpty;
    /**
     * Read once in onCreateView and passed unchanged as startType.
     */
    private String tag;
    /**
     * Filled by mapSuccess, which may come before the view exists; the adapter reads this list.
     */
    private List<TencentPoi> pois = new ArrayList<>();
    /**
     * Null until onCreateView runs; mapSuccess checks this before notifying.
     */
    private PoiAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_godz, container, false);
        // Binding must come before any use of godzItemList or godzItemEmpty below.
        ButterKnife.bind(this, view);
        tag = getArguments().getString("tag");
        mAdapter = new PoiAdapter();
        godzItemList.setAdapter(mAdapter);
        // The empty view shows while pois is empty: before the first mapSuccess, or after one with
        // null or no places.
        godzItemList.setEmptyView(godzItemEmpty);
        godzItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes pois directly because the adapter reads the same list
                // with no header rows.
                TencentPoi poi = pois.get(position);
                Intent intent = new Intent(getActivity(), MapActivity.class);
                // Builds the same "lat,lng" form as STATION_POINT; a place at 30.25 and 120.17
                // gives "30.25,120.17".
                intent.putExtra("firstPoint", poi.getLatitude() + "," + poi.getLongitude());
                intent.putExtra("firstName", poi.getName());
                intent.putExtra("endPoint", STATION_POINT);
                intent.putExtra("endName", getString(R.string.ui_station_name));
                intent.putExtra("startType", tag);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void mapSuccess(List<TencentPoi> list) {
        // The list is replaced, not appended, and the same instance is kept because PoiAdapter
        // reads this field.
        pois.clear();
        if (list != null) {
            pois.addAll(list);
        }
        // Before the view exists there is nothing to notify; the adapter made later picks up pois
        // as it stands.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private class PoiAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return pois.size();
        }

        @Override
        public Object getItem(int position) {
            return pois.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, since places carry no id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when given one; otherwise inflates item_godz_place.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_godz_place, parent, false);
            }
            TencentPoi poi = pois.get(position);
            ((TextView) convertView.findViewById(R.id.item_godz_name)).setText(poi.getName());
            ((TextView) convertView.findViewById(R.id.item_godz_address)).setText(poi.getAddress());
            ((TextView) convertView.findViewById(R.id.item_godz_distance)).setText(Math.round(poi.getDistance()) + "m");
            return convertView;
        }
    }
}
