/*
 * Shows fetched game advertisements in three parts: an auto-scrolling pager for the first entries,
 * a horizontal list for the next ones and a vertical list for the rest. onCreateView binds the
 * views and layout managers. onViewCreated builds the list adapters over middleItems and
 * remainingItems and calls loadAdvertises. The Volley callback of loadAdvertises clears and
 * refills those same lists, builds a new slider adapter and notifies the list adapters. The pager
 * is advanced by sliderRunnable, posted on advertiseTimer every 2500 ms; onResume starts it, and
 * onPause and onDestroyView remove it. onDestroyView drops view references and empties the lists,
 * and clearState nulls the remaining state on destroy and detach.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.talrono.obinhouseads.ui.view.ObAdsMyCardView;
import com.talrono.obinhouseads.ui.view.ObAdsMyViewPager;
import com.weddingcardmaker.videomaker.R;

import java.util.ArrayList;

public class AdsGamesFragment extends BaseAdsFragment {
    public static String TAG = "ObAdsGamesFragment";

    public Activity activity;
    public RelativeLayout errorView;
    public LinearLayout listLayer;
    public SwipeRefreshLayout swipeRefresh;
    public ProgressBar progressBar;
    public RecyclerView otherItemsRecycler, firstFiveRecycler;
    public ObAdsMyViewPager advertiseViewPager;
    public RelativeLayout sliderContainer, emptyView;
    public ObAdsMyCardView advertiseCardView;
    public AdvertiseSliderAdapter sliderAdapter;
    public OtherItemsAdapter otherItemsAdapter;
    public FirstFiveItemsAdapter firstFiveAdapter;

    /**
     * The response handler clears and refills these same list objects and then calls
     * notifyDataSetChanged on the adapters built from them in onViewCreated. For example, a
     * 12-item response yields 5 slider items, 5 middle items and 2 remaining items.
     */
    public ArrayList<AdvertiseItem> sliderItems = new ArrayList<>(), middleItems = new ArrayList<>(), remainingItems = new ArrayList<>();
    /**
     * Holds the page last requested by the slider runnable; it is -1 until the first tick and is
     * set to 0 by clearState.
     */
    public int sliderPosition = -1;

    public Runnable sliderRunnable;
    /**
     * advertiseTimer is the handler that the slider runnable is posted on. timerStarted is set to
     * 1 only when a newly created runnable is first posted, and it is reset to 0 only in
     * clearState, together with sliderRunnable.
     */
    public AdvertiseTimer advertiseTimer = new AdvertiseTimer();
    public int timerStarted = 0;


    /**
     * Drops the references the fragment holds, emptying each item list before nulling it.
     * Afterwards advertiseTimer, sliderRunnable and the lists are null, which the null checks in
     * startSliderTimer, onPause, onDestroyView and onViewCreated handle. It runs from both
     * onDestroy and onDetach, and every step checks its field first, so the second call finds
     * nothing left to do.
     */
    public final void clearState() {
        if (activity != null) {
            activity = null;
        }

        if (TAG != null) {
            TAG = null;
        }

        if (sliderItems != null) {
            sliderItems.clear();
            sliderItems = null;
        }
        if (middleItems != null) {
            middleItems.clear();
            middleItems = null;
        }
        if (remainingItems != null) {
            remainingItems.clear();
            remainingItems = null;
        }
        if (sliderPosition != 0) {
            sliderPosition = 0;
        }
        if (advertiseTimer != null) {
            advertiseTimer = null;
        }
        if (sliderRunnable != null) {
            sliderRunnable = null;
        }

        if (timerStarted != 0) {
            timerStarted = 0;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // baseActivity is read after super.onAttach returns, so activity takes whatever value that
        // field holds at this point; the context argument itself is not stored.
        activity = baseActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to container, because the fragment framework
        // adds the returned view itself.
        View view = inflater.inflate(R.layout.ob_ads_fragment_apps, container, false);

        advertiseCardView = (ObAdsMyCardView) view.findViewById(R.id.layoutFHostFront);

        advertiseViewPager = (ObAdsMyViewPager) view.findViewById(R.id.pagerAdvertise); // For ViewPager
        sliderContainer = (RelativeLayout) view.findViewById(R.id.sliderView);

        listLayer = (LinearLayout) view.findViewById(R.id.listItemLayer);

        otherItemsRecycler = (RecyclerView) view.findViewById(R.id.listOtherItemFeatured); // For RecyclerView
        firstFiveRecycler = (RecyclerView) view.findViewById(R.id.listFirstFiveItemFeatured); // For RecyclerView

        progressBar = (ProgressBar) view.findViewById(R.id.errorProgressBar);
        errorView = (RelativeLayout) view.findViewById(R.id.errorView);
        emptyView = (RelativeLayout) view.findViewById(R.id.emptyView);

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        // Pull-to-refresh gestures are turned off and no refresh listener is set; the swipe layout
        // serves only as the spinner that loadAdvertises(false) turns on.
        swipeRefresh.setEnabled(false);

        TextView labelError = (TextView) view.findViewById(R.id.labelError);

        // The error label's format string receives the app name as its single argument.
        labelError.setText(String.format(getString(R.string.err_error_list), getString(R.string.app_name)));

        // The first-five list scrolls sideways and the other list scrolls vertically. Both lists
        // have nested scrolling turned off, so neither takes part in nested scrolling with an
        // enclosing scrolling parent.
        LinearLayoutManager firstFiveLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        firstFiveRecycler.setLayoutManager(firstFiveLayoutManager);
        firstFiveRecycler.setNestedScrollingEnabled(false);

        LinearLayoutManager otherLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        otherItemsRecycler.setLayoutManager(otherLayoutManager);
        otherItemsRecycler.setNestedScrollingEnabled(false);

        return view;
    }

    /**
     * Posts a request for the game category on the configured platform and splits the returned
     * list among the three lists. isFirstTime chooses the indicator: true shows the progress bar
     * and false starts the swipe spinner, and both callbacks hide both indicators. The request is
     * queued only while the activity is valid and the fragment is added.
     */
    public final void loadAdvertises(boolean isFirstTime) {
        AppUtils.logDebug(TAG, "getAllNewApp: ");

        if (isFirstTime) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(true);
            }
        }

        // Creating JSON Object Request
        CategoryRequestBody requestBody = new CategoryRequestBody();
        // Both ids are string resources parsed with Integer.valueOf, which throws
        // NumberFormatException if a value is not a plain integer.
        requestBody.setCategoryId(Integer.valueOf(getResources().getString(R.string.category_game_id)));
        requestBody.setPlatform(Integer.valueOf(getResources().getString(R.string.plateform_id)));


        // The same JSON string is used as the POST body and is also stored under request_json in
        // requestInfo.
        String json = new Gson().toJson(requestBody, CategoryRequestBody.class);
        AppUtils.logDebug(TAG, "API_TO_CALL: " + getString(R.string.ads_api_url) + "\tRequest: " + "\n" + json);


        AuthenticatedJsonRequest<AdvertiseResponse> jsonObjectRequest = null;
        jsonObjectRequest = new AuthenticatedJsonRequest<AdvertiseResponse>(
                Request.Method.POST,
                getString(R.string.ads_api_url),
                json, AdvertiseResponse.class, null,

                // The listener receives the parsed AdvertiseResponse
                new Response.Listener<AdvertiseResponse>() {

                    // Takes the response from the JSON request
                    @Override
                    public void onResponse(AdvertiseResponse response) {
                        // Both indicators are hidden before the validity check, because either one
                        // may be showing, depending on isFirstTime.
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        if (swipeRefresh != null) {
                            swipeRefresh.setRefreshing(false);
                        }
                        // The response can arrive after the fragment or its view is gone, so lists
                        // and views are only touched while it is still added and has its view.
                        if (ActivityUtils.isActivityValid(activity) && isAdded() && getView() != null) {
                            // A missing or empty list skips the refill, so the lists keep whatever
                            // an earlier response put in them.
                            if (response.getData() != null && response.getData().getAdvertiseList() != null && response.getData().getAdvertiseList().size() != 0) {

                                // Clearing first keeps a repeated load from adding to the previous
                                // split.
                                sliderItems.clear();
                                middleItems.clear();
                                remainingItems.clear();


                                // First five go to the slider, the next five to the middle list, the rest below
                                for (int i = 0; i < response.getData().getAdvertiseList().size(); i++) {
                                    // For example, with 12 items, indices 0 to 4 go to the slider,
                                    // 5 to 9 to the middle list and 10 and 11 to the rest.
                                    if (i < 5) {
                                        sliderItems.add(response.getData().getAdvertiseList().get(i));
                                    } else if (i >= 5 && i < 10) {
                                        middleItems.add(response.getData().getAdvertiseList().get(i));
                                    } else {
                                        remainingItems.add(response.getData().getAdvertiseList().get(i));
                                    }
                                }


                                // Initial visibility of Advertise
                                if (advertiseViewPager != null) {
                                    // Yes, Advertise is available
                                    if (sliderItems.size() > 0) {
                                        advertiseViewPager.setVisibility(View.VISIBLE);
                                        // A new slider adapter is built on each non-empty response
                                        // and replaces the previous one on the pager.
                                        sliderAdapter = new AdvertiseSliderAdapter(activity, sliderItems, new GlideImageLoader(activity));
                                        advertiseViewPager.setAdapter(sliderAdapter);
                                        // Repeated responses reuse the existing runnable, so
                                        // auto-scroll callbacks do not stack up. While paused,
                                        // onResume starts it instead.
                                        if (isResumed()) {
                                            startSliderTimer();
                                        }
                                    } else { // No, Advertise is not available
                                        advertiseViewPager.setVisibility(View.GONE);
                                        AppUtils.logDebug(TAG, "getAllAdvertise: ObAdsAdvertise Not Available");
                                    }
                                }


                                // These adapters exist only between onViewCreated and
                                // onDestroyView and are null outside that span.
                                if (firstFiveAdapter != null) {
                                    firstFiveAdapter.notifyDataSetChanged();
                                }

                                if (otherItemsAdapter != null) {
                                    otherItemsAdapter.notifyDataSetChanged();
                                }

                            }

                            // This runs whether or not the response had items. With both the
                            // slider and middle lists empty, the empty view is shown. Otherwise
                            // the empty view is hidden and updateViewVisibility sets the pager,
                            // error view and list layer from the list contents.
                            if (sliderItems.size() == 0 && middleItems.size() == 0) {
                                if (middleItems != null && middleItems.size() != 0) {
                                    emptyView.setVisibility(View.GONE);
                                } else {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                emptyView.setVisibility(View.GONE);
                                updateViewVisibility(AdsGamesFragment.this);
                            }
                        }

                    }
                },
                // The final parameter overrides the method onErrorResponse() and passes VolleyError
                //as a parameter
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Handle error
                        AppUtils.logInfo(TAG, "doGuestLoginRequest Response:" + error.getMessage());

                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        if (swipeRefresh != null) {
                            swipeRefresh.setRefreshing(false);
                        }
                        if (ActivityUtils.isActivityValid(activity) && isAdded() && getView() != null) {
                            String errMsg = ErrorMessages.getErrorMessage(error, activity);
                            // The snackbar is anchored on firstFiveRecycler, which is reached only
                            // after getView has been checked as non-null.
                            Snackbar.make(firstFiveRecycler, errMsg, Snackbar.LENGTH_LONG).show();
                        }

                        // This call sits outside the validity check; updateViewVisibility only
                        // logs when listLayer is null, as it is after onDestroyView.
                        updateViewVisibility(AdsGamesFragment.this);
                    }
                }
        );
        // getString throws once the fragment is no longer attached, which is why this check guards
        // the calls below as well as the enqueue.
        if (ActivityUtils.isActivityValid(activity) && isAdded()) {
            jsonObjectRequest.requestInfo.put("api_name", getString(R.string.ads_api_url));
            jsonObjectRequest.requestInfo.put("request_json", json);

            // Caching stays on, but the cached entry for this key is invalidated with fullExpire
            // false. Volley can therefore deliver the cached copy first and then the network
            // result, so the response listener may run twice for one load.
            jsonObjectRequest.setShouldCache(true);

            VolleySingleton.getInstance(activity).getRequestQueue().getCache().invalidate(jsonObjectRequest.getCacheKey(), false);

            // IntegerResources.TIMEOUT is the initial socket timeout in milliseconds; Volley's
            // default retry count and backoff multiplier lengthen it on each retry.
            int socketTimeout = IntegerResources.TIMEOUT;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonObjectRequest.setRetryPolicy(policy);
            VolleySingleton.getInstance(activity).getRequestQueue().add(jsonObjectRequest);
        }
    }

    /**
     * Sets the card size and spinner colors, attaches the list adapters, starts the first load and
     * wires the error view as a retry button.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        if (advertiseCardView != null) {
            advertiseCardView.setCardDimensions(2.0f, 1024.0f, 500.0f);
        }

        // Scheme colors for animation
        swipeRefresh.setColorSchemeColors(
                ContextCompat.getColor(activity, R.color.obAdsColorStart),
                ContextCompat.getColor(activity, R.color.colorAccent),
                ContextCompat.getColor(activity, R.color.obAdsColorEnd)
        );

        // The adapters are attached before the first load, so the response only has to call
        // notifyDataSetChanged; middleItems feeds the horizontal list and remainingItems feeds the
        // vertical one.
        if (ActivityUtils.isActivityValid(activity)) {

            if (firstFiveRecycler != null && middleItems != null) {
                firstFiveAdapter = new FirstFiveItemsAdapter(activity, new GlideImageLoader(activity), middleItems);
                firstFiveRecycler.setAdapter(firstFiveAdapter);
                firstFiveAdapter.clickListener = new FirstFiveClickListener(AdsGamesFragment.this);
            }

            if (otherItemsRecycler != null && remainingItems != null) {
                otherItemsAdapter = new OtherItemsAdapter(activity, new GlideImageLoader(activity), remainingItems);
                otherItemsRecycler.setAdapter(otherItemsAdapter);
                otherItemsAdapter.clickListener = new OtherItemsClickListener(AdsGamesFragment.this);
            }

        }

        // The initial load passes false, so it shows the swipe spinner rather than the progress
        // bar; a tap on the error view retries with true.
        loadAdvertises(false);

        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                loadAdvertises(true);
            }
        });

    }

    /**
     * Schedules the pager auto-scroll. If the runnable already exists, it is removed and posted
     * again. Otherwise it is created and posted once, guarded by timerStarted. Each run moves the
     * pager one page forward, wrapping to 0, and posts itself again only while advertiseTimer, the
     * pager and its adapter are all non-null. Any Throwable is caught and printed.
     */
    public final void startSliderTimer() {
        AppUtils.logDebug(TAG, "initAdvertiseTimer: ");
        try {
            if (sliderRunnable != null && advertiseTimer != null) {
                AppUtils.logInfo(TAG, "return initAdvertiseTimer");
                // Removing the callbacks first means that a resume or a new response restarts the
                // full 2500 ms wait before the next page change.
                advertiseTimer.removeCallbacks(sliderRunnable);
                advertiseTimer.postDelayed(sliderRunnable, 2500L);
            } else {
                sliderRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // advertiseTimer is null after clearState, and a null pager adapter, as
                        // after onDestroyView, also stops the cycle, because in both cases the
                        // runnable does not post itself again.
                        if (advertiseTimer != null) {
                            if (advertiseViewPager != null && advertiseViewPager.getAdapter() != null) {
                                // With 5 pages, successive ticks request positions 1, 2, 3, 4 and
                                // then 0.
                                if (advertiseViewPager.getCurrentItem() + 1 >= advertiseViewPager.getAdapter().getCount()) {
                                    sliderPosition = 0;
                                } else {
                                    sliderPosition = advertiseViewPager.getCurrentItem() + 1;
                                }
                                advertiseViewPager.setCurrentItem(sliderPosition, true);
                                advertiseTimer.postDelayed(this, 2500L);
                            }
                        }
                    }
                };
                if (advertiseTimer != null && timerStarted == 0) {
                    advertiseTimer.postDelayed(sliderRunnable, 2500L);
                    timerStarted = 1;
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * On the first resume, before any response, the runnable is created and posted. Its first tick
     * finds no pager adapter and does not post itself again; a later non-empty response posts it
     * again through startSliderTimer.
     */
    @Override
    public void onResume() {
        super.onResume();
        startSliderTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the pending tick stops page changes while the fragment is paused; onResume
        // posts the same runnable again.
        if (advertiseTimer != null && sliderRunnable != null) {
            advertiseTimer.removeCallbacks(sliderRunnable);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.logInfo(TAG, "onDestroy: ");
        clearState();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        AppUtils.logInfo(TAG, "onDetach: ");
        clearState();
    }

    /**
     * Releases the view hierarchy. The adapters are detached from the pager and the recyclers
     * before their fields are nulled, the click listeners are cleared and the pending slider tick
     * is removed. The item lists are emptied but not nulled, so a view created again for the same
     * fragment starts with empty lists under new adapters.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        AppUtils.logInfo(TAG, "onDestroyView: ");


        if (advertiseViewPager != null) {
            // With the pager's adapter gone, a slider tick that is already running does not post
            // itself again.
            advertiseViewPager.setAdapter(null);
        }

        if (sliderAdapter != null) {
            sliderAdapter = null;
        }


        if (firstFiveRecycler != null) {
            firstFiveRecycler.setAdapter(null);
        }

        if (firstFiveAdapter != null) {
            firstFiveAdapter.clickListener = null;
            firstFiveAdapter = null;
        }

        if (otherItemsRecycler != null) {
            otherItemsRecycler.setAdapter(null);
        }

        if (otherItemsAdapter != null) {
            otherItemsAdapter.clickListener = null;
            otherItemsAdapter = null;
        }

        if (sliderRunnable != null && advertiseTimer != null) {
            advertiseTimer.removeCallbacks(sliderRunnable);
        }

        if (sliderContainer != null) {
            sliderContainer.removeAllViews();
            sliderContainer = null;
        }

        if (advertiseCardView != null) {
            advertiseCardView = null;
        }


        if (emptyView != null) {
            emptyView = null;
        }

        if (errorView != null) {
            errorView.setOnClickListener(null);
            errorView = null;
        }

        if (progressBar != null) {
            progressBar = null;
        }
        if (listLayer != null) {
            listLayer.removeAllViews();
            listLayer = null;
        }

        if (swipeRefresh != null) {
            swipeRefresh.removeAllViews();
            swipeRefresh.setOnRefreshListener(null);
            swipeRefresh = null;
        }


        if (sliderItems != null) {
            sliderItems.clear();
        }

        if (middleItems != null) {
            middleItems.clear();
        }

        if (remainingItems != null) {
            remainingItems.clear();
        }
    }

    /**
     * Sets visibility from the list contents. The pager, the error view and the progress bar
     * follow whether sliderItems has entries. listLayer follows middleItems alone and overrides
     * the GONE set in the empty-slider branch. If listLayer is null, the method only logs.
     */
    public static void updateViewVisibility(AdsGamesFragment fragment) {
        if (fragment.listLayer != null) {
            if (fragment.sliderItems != null && fragment.sliderItems.size() != 0) {
                fragment.advertiseViewPager.setVisibility(View.VISIBLE);
                fragment.errorView.setVisibility(View.GONE);
                fragment.progressBar.setVisibility(View.GONE);
                if (fragment.sliderContainer != null) {
                    fragment.sliderContainer.setVisibility(View.VISIBLE);
                }
            } else {
                fragment.advertiseViewPager.setVisibility(View.GONE);
                fragment.listLayer.setVisibility((View.GONE));
                fragment.errorView.setVisibility(View.VISIBLE);
                if (fragment.sliderContainer != null) {
                    fragment.sliderContainer.setVisibility(View.GONE);
                }
            }

            if (fragment.middleItems != null && fragment.middleItems.size() != 0) {
                fragment.listLayer.setVisibility(View.VISIBLE);
            } else {
                fragment.listLayer.setVisibility(View.GONE);
            }

        } else {
            AppUtils.logDebug(TAG, "showErrorView: ");
        }
    }
}
