/*
 * Shows one titled horizontal row of playlists. The constructors inflate section_item and bind its
 * views. setRecyclerView then takes a CommonData's playlist list, shows it through a
 * PlayListAdapter in a horizontal RecyclerView, and wires navigation. Tapping an item opens that
 * playlist's song list. Tapping the title container stores the data as the selected category in
 * CommonDataService and opens the playlist screen. Both navigations do nothing without a fragment
 * manager, and the title tap is only registered once setRecyclerView has run.
 */
package com.brarano.sindu.customViews;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarano.sindu.R;
import com.brarano.sindu.adapters.PlayListAdapter;
import com.brarano.sindu.constants.AdapterTypes;
import com.brarano.sindu.models.CommonData;
import com.brarano.sindu.models.PlayListsPage;
import com.brarano.sindu.models.Playlist;
import com.brarano.sindu.services.CommonDataService;
import com.brarano.sindu.util.FragmentNavigation;

import java.util.List;

public class SectionView extends LinearLayout implements View.OnClickListener {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.listView)
    RecyclerView listView;
    @BindView(R.id.forwardBtn)
    ImageView forwardBtn;
    @BindView(R.id.titleContainer)
    LinearLayout titleContainer;
    /**
     * Replaced on each setRecyclerView call. The item click reads the clicked playlist back from
     * it by position.
     */
    PlayListAdapter playListAdapter;
    PlayListsPage page;
    /**
     * The same list the CommonData holds; it is handed to the adapter as is.
     */
    List<Playlist> playlistList;
    /**
     * Passed to navigateToPlaylist as the screen type and never changed in this class.
     */
    int type = AdapterTypes.COMMON_DATA_TYPE;
    FragmentManager fragmentManager;
    /**
     * Kept for the title tap, which hands it to CommonDataService and uses its name as the screen
     * title.
     */
    CommonData data;

    public SectionView(Context context) {
        super(context);
        init();
    }

    public SectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SectionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void init(){
        inflate(getContext(), R.layout.section_item, this);
        ButterKnife.bind(this, this);
    }

    public void setRecyclerView(CommonData commonData, FragmentManager fragmentManager){
        this.fragmentManager = fragmentManager;
        this.data = commonData;
        // The caller must supply data whose nested list is non-null. DynamicSectionView skips
        // entries where it is null or empty.
        playlistList = commonData.getData().getData();
        // Lays the playlists out horizontally and in normal order, not reversed.
        listView.setLayoutManager(new LinearLayoutManager(listView.getContext(), RecyclerView.HORIZONTAL, false));
        playListAdapter = new PlayListAdapter(AdapterTypes.PLAYLIST_TYPE);
        playListAdapter.setPlaylists(playlistList);
        playListAdapter.setCallbacks(new PlayListAdapter.Callbacks() {
            @Override
            public void onItemClick(int position, int playlistID) {
                // This fragmentManager is the method parameter captured by the callback, not the
                // field, although both hold the same value.
                if (fragmentManager == null){
                    return;
                }
                // Navigates inside the R.id.container host. It passes the playlistID reported by
                // the adapter along with the id of the playlist at the clicked position.
                FragmentNavigation
                        .newInstance(
                                R.id.container,
                                fragmentManager
                        )
                        .navigateToSongListFragment(playlistID, playListAdapter.getPlaylists().get(position).getId());
            }

            @Override
            public void loadMore(int pageNumber) {
            }
        });
        listView.setAdapter(playListAdapter);
        // The title click listener is only set here, so onClick cannot run before data and
        // fragmentManager are assigned.
        titleContainer.setOnClickListener(this);
    }

    public void setTitle(String titleText){
        this.title.setText(titleText);
    }

    @Override
    public void onClick(View view) {
        // Ignores clicks from any view other than the title container.
        if (view.getId() != R.id.titleContainer){
            return;
        }

        if(fragmentManager == null){
            return;
        }

        // Stored before navigating so that the screen being opened can read the selected category
        // from the shared service.
        CommonDataService.getInstance().setSelectedCategory(data);

        FragmentNavigation
                .newInstance(
                        R.id.container,
                        fragmentManager
                )
                .navigateToPlaylist(
                        type,
                        view,
                        data.getName()
                );
    }
}
