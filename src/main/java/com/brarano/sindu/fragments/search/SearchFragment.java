/*
 * Runs the search screen. Each non-empty edit to the text box schedules a search through a
 * SearchPresenter after a 600 ms pause, and the presenter later fills searchList. Clearing the
 * text fades the results out and hides the clear button. Tapping that button empties the box,
 * which goes through the same path in afterTextChanged. The presenter is created in onCreateView
 * after the views are bound, because it reads them.
 */
package com.brarano.sindu.fragments.search;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarano.sindu.R;
import com.brarano.sindu.interfaces.ViewPagerListener;

public class SearchFragment extends Fragment implements View.OnClickListener, TextWatcher, ViewPagerListener {


    SearchPresenter presenter;


    @BindView(R.id.searchView)
    EditText searchView;
    @BindView(R.id.clearBtn)
    ImageView clearBtn;
    @BindView(R.id.listContainer)
    FrameLayout listContainer;

    @BindView(R.id.historySection)
    LinearLayout historySection;
    @BindView(R.id.historyList)
    RecyclerView historyList;

    @BindView(R.id.searchSection)
    LinearLayout searchSection;
    @BindView(R.id.searchList)
    RecyclerView searchList;



    /**
     * Holds the pending delayed search. On every non-empty edit, afterTextChanged removes the
     * pending runnable and then replaces this handler.
     */
    Handler handler = new Handler();


    /**
     * Fades the old results out, then searches with the text as it is when the delay ends, not as
     * it was when the search was scheduled.
     */
    Runnable runnable = () -> {

        searchSection.animate().alpha(0);
        presenter.search(searchView.getText().toString());



    };




    public static  SearchFragment newInstance() {
        Bundle args = new Bundle();

        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_fragment,container,false);
        // The views must be bound first, because presenter.init starts a search at once and its
        // callbacks use these fields.
        ButterKnife.bind(this,view);
        presenter = SearchPresenter.newInstance(this);
        presenter.init();
        searchView.addTextChangedListener(this);
        clearBtn.setOnClickListener(this);
        return  view;
    }

    @Override
    public void onClick(View b) {

        if(b.getId() == R.id.clearBtn){
            // Zero alpha means the button is hidden, so a tap on it at that time does nothing.
            if(clearBtn.getAlpha()==0)
                return;

            // Emptying the text fires afterTextChanged, which cancels any pending search and hides
            // this button.
            searchView.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable text) {

        // Empty text hides the results and the clear button at once, and drops a pending search.
        if(text == null || text.toString().length()<=0){
            handler.removeCallbacks(runnable);
            searchSection.animate().alpha(0);
            hideClearBtn();
        }else {
            handler.removeCallbacks(runnable);
            handler = new Handler();
            // Each non-empty edit schedules a search 600 ms later, in place of any still pending.
            handler.postDelayed(runnable,600);

            showClearBtn();
        }



    }

    public void showClearBtn() {
        // Any alpha above zero means the button is shown or fading in, so the animation is not
        // started a second time.
        if(clearBtn.getAlpha() >0 ) return;

        clearBtn.animate().alpha(1f).translationX(0).start();
    }

    public void hideClearBtn() {

        if(clearBtn.getAlpha() ==0) return;

        // Fades the button out while sliding it 5 pixels right; showClearBtn slides it back to 0.
        clearBtn.animate().alpha(0).translationX(5).start();
    }

    @Override
    public void getName() {

    }

    @Override
    public void updateUI() {

    }
}
