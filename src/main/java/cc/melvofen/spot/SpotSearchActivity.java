/*
 * Lets the user type a search word, sends it to SpotMgr.INSTANCE.search, and shows the returned
 * SpotItem list in a ListView. Tapping a row opens SpotDetailActivity for that spot. The inner
 * SpotItemAdapter binds each SpotItem to a recycled row through a ViewHolder. It fills in text and
 * visibility, then loads a thumbnail either from ImageCache.SPOT or through a Volley ImageRequest
 * on the activity's own request queue. The activity shares mRequestQueue and mProfileIconSize with
 * the adapter, and swaps in a new adapter on every search or clear. The queue is created in
 * onCreate and stopped in onDestroy, so no thumbnail loading runs past the activity's life.
 */
package cc.melvofen.spot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cc.melvofen.R;
import cc.melvofen.data.PaymentMethod;
import cc.melvofen.util.Analytics;
import cc.melvofen.util.BitmapUtils;
import cc.melvofen.util.ImageCache;
import cc.melvofen.util.MelvofenIcon;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.google.api.client.util.Strings;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class SpotSearchActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Request code passed to startActivityForResult when a result row opens the detail screen.
     */
    private static final int DETAIL_SPOT = 1;

    private EditText mEtSearchWord;

    private ListView mLvSearch;

    /**
     * Replaced as a whole by clearKeyWord and updateSearchItems, and read by onItemClick, so it
     * always matches the adapter the list currently shows; it stays null until one of those two
     * runs.
     */
    SpotItemAdapter mAdapter;

    /**
     * Shown only when a successful search returns an empty list; clearing the keyword or a
     * non-empty result hides it again.
     */
    private View mVEmptyNoti;

    private View mProgLoading;

    private RequestQueue mRequestQueue;

    /**
     * Pixel size from MelvofenIcon, used both as the maximum width and height of each ImageRequest
     * and as the minimum shorter side below which a downloaded bitmap is resized.
     */
    private int mProfileIconSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spot_search);
        getActionBar().hide();

        Analytics.sendView(this, "SPOT SEARCH VIEW");

        // One queue per activity instance; the adapter's image requests go here.
        mRequestQueue = Volley.newRequestQueue(this);

        mProfileIconSize = MelvofenIcon.getProfileIconSize(this);

        findViewById(R.id.btn_search).setOnClickListener(this);
        findViewById(R.id.btn_finish).setOnClickListener(this);

        mProgLoading = findViewById(R.id.prog_loading);

        mEtSearchWord = (EditText)findViewById(R.id.et_search_word);
        mEtSearchWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // search key or enter key on the keypad
                if ((actionId == EditorInfo.IME_ACTION_SEARCH)
                        || (actionId == EditorInfo.IME_ACTION_UNSPECIFIED)) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });

        mLvSearch = (ListView)findViewById(R.id.lv_search);
        mLvSearch.setOnItemClickListener(this);
        mVEmptyNoti = findViewById(R.id.inc_empty_noti);
        // INVISIBLE rather than GONE keeps the notice's layout space reserved while it is hidden.
        mVEmptyNoti.setVisibility(View.INVISIBLE);
        findViewById(R.id.ib_clear).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue before super.onDestroy keeps pending thumbnail requests from being
        // dispatched after the activity goes away.
        mRequestQueue.stop();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_search) {
            doSearch();

        } else if (id == R.id.btn_finish) {
            finish();
        } else if (id == R.id.ib_clear) {
            // Clearing leaves the list empty by the user's choice, so the empty-result notice is
            // hidden rather than shown.
            clearKeyWord();

            mVEmptyNoti.setVisibility(View.INVISIBLE);
        }
    }

    private void clearKeyWord() {
        mEtSearchWord.setText(null);
        // Collections.emptyList is immutable, so adding items to this adapter would throw
        // UnsupportedOperationException; new results always arrive through a fresh adapter.
        List<SpotItem> empty = Collections.emptyList();
        mAdapter = new SpotItemAdapter(this, R.layout.spot_item, empty);
        mLvSearch.setAdapter(mAdapter);
    }

    private void doSearch() {
        // Trimming makes whitespace-only input count as empty: "   " becomes "" and takes the
        // toast branch without any request.
        String searchWord = mEtSearchWord.getText().toString().trim();
        if (!Strings.isNullOrEmpty(searchWord)) {
            // The indicator is shown before the request and hidden in onDone whatever the outcome.
            mProgLoading.setVisibility(View.VISIBLE);
            SpotMgr.INSTANCE.search(this, searchWord, new SpotMgr.SpotSearchEvent() {
                @Override
                public void onDone(boolean success, List<SpotItem> items, SpotMgr.PageConfig pageConfig) {
                    // On failure or a null list only the loading indicator is hidden, and the
                    // previous results stay on screen.
                    mProgLoading.setVisibility(View.GONE);
                    if (success && items != null) {

                        // A successful empty result, e.g. zero items, shows the notice and also
                        // replaces the list with an empty adapter.
                        mVEmptyNoti.setVisibility(items.isEmpty() ? View.VISIBLE : View.INVISIBLE);
                        updateSearchItems(items);
                    }
                }
            });
        } else {
            // An empty keyword makes no request and only shows this short toast.
            Toast.makeText(this, R.string.profie_modify_nickname_min_noti, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    private void updateSearchItems(List<SpotItem> items) {
        // A new adapter per result set replaces the old rows entirely instead of updating them in
        // place.
        mAdapter = new SpotItemAdapter(this, R.layout.spot_item, items);
        mLvSearch.setAdapter(mAdapter);

        // 검색 후 키보드 내림
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtSearchWord.getWindowToken(), 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads from mAdapter, the adapter set by the last search or clear, so the position
        // indexes the same list the user sees.
        SpotItem spot = mAdapter.getItem(position);
        Intent intent = new Intent(SpotSearchActivity.this, SpotDetailActivity.class);
        // The spot's id travels under the key "spot_id", together with a fixed "detail_tag"
        // string.
        intent.putExtra("spot_id", spot.getId());
        intent.putExtra("detail_tag", "18-4. Detail Search");
        startActivityForResult(intent, DETAIL_SPOT);
    }

    /**
     * Declared non-static so it can use the activity's mRequestQueue and mProfileIconSize when
     * loading thumbnails.
     */
    class SpotItemAdapter extends ArrayAdapter<SpotItem> {

        int mResource;

        LayoutInflater mInflater;

        public SpotItemAdapter(Context context, int resource, List<SpotItem> items) {
            super(context, resource, items);
            mResource = resource;
            mInflater = (LayoutInflater)getContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A row is inflated and its child views are looked up only when no recycled view is
            // offered; the holder is kept in the view's tag so later bindings skip findViewById.
            if (convertView == null) {
                // attachToRoot is false because the ListView attaches the returned row itself.
                convertView = mInflater.inflate(mResource, parent, false);
                ViewHolder viewHolder = new ViewHolder(
                        (TextView)convertView.findViewById(R.id.tv_spot_title),
                        (TextView)convertView.findViewById(R.id.tv_pay_method),
                        convertView.findViewById(R.id.iv_spot_hot),
                        (TextView)convertView.findViewById(R.id.tv_spot_distance),
                        convertView.findViewById(R.id.iv_rate_dot),
                        convertView.findViewById(R.id.iv_rate),
                        (TextView)convertView.findViewById(R.id.tv_rate),
                        convertView.findViewById(R.id.iv_work_time_dot),
                        convertView.findViewById(R.id.iv_work_time),
                        (TextView)convertView.findViewById(R.id.tv_work_time),
                        (ImageView)convertView.findViewById(R.id.iv_spot_image),
                        (ImageView)convertView.findViewById(R.id.iv_spot_default_image));
                convertView.setTag(viewHolder);
            }

            // Because rows are reused, every field below is set again for each position, in both
            // branches, so nothing from an earlier spot remains.
            SpotItem spot = getItem(position);

            final ViewHolder viewHolder = (ViewHolder)convertView.getTag();
            viewHolder.tvTitle.setText(spot.getName());
            PaymentMethod paymentMethod = spot.getPaymentMethod();
            // With no payment method the text view is cleared, so a recycled row does not show
            // the previous spot's payment text.
            if (paymentMethod != null) {
                viewHolder.tvPayment.setText(paymentMethod.titleRes);
                viewHolder.tvPayment.setTextColor(getResources().getColor(paymentMethod.colorTextRes));
            } else {
                viewHolder.tvPayment.setText(null);
            }

            // A like count of zero or less hides the dot, icon and text together; for example a
            // count of 3 shows all three with the text "3".
            if (spot.getLikeCount() > 0) {
                viewHolder.vRateDot.setVisibility(View.VISIBLE);
                viewHolder.ivRate.setVisibility(View.VISIBLE);
                viewHolder.tvRate.setVisibility(View.VISIBLE);
                viewHolder.tvRate.setText(String.valueOf(spot.getLikeCount()));
            } else {
                viewHolder.vRateDot.setVisibility(View.GONE);
                viewHolder.ivRate.setVisibility(View.GONE);
                viewHolder.tvRate.setVisibility(View.GONE);
            }

            // Level 0 hides the hot marker while keeping its space; any other level shows it.
            viewHolder.vHot.setVisibility(spot.getLevel() == 0 ? View.INVISIBLE : View.VISIBLE);

            viewHolder.tvDistance.setText(spot.getDistanceString());
            String workTime = spot.getWorkTimeSimple();
            // A null or empty work time hides the whole work-time group and blanks its text.
            if (Strings.isNullOrEmpty(workTime)) {
                viewHolder.tvWorkTime.setText("");
                viewHolder.vWorkTimeDot.setVisibility(View.GONE);
                viewHolder.ivWorkTime.setVisibility(View.GONE);
                viewHolder.tvWorkTime.setVisibility(View.GONE);
            } else {
                viewHolder.tvWorkTime.setText(workTime);
                viewHolder.vWorkTimeDot.setVisibility(View.VISIBLE);
                viewHolder.ivWorkTime.setVisibility(View.VISIBLE);
                viewHolder.tvWorkTime.setVisibility(View.VISIBLE);
            }

            // 이미지 로딩
            loadThumb(viewHolder, spot);

            return convertView;
        }

        /**
         * Binds a thumbnail to a possibly recycled row. It cancels any request this holder still
         * has in flight, so a late response for an earlier spot cannot land in this row. It then
         * shows the type's default image and clears the photo. Finally it either sets a cached
         * bitmap at once or starts a new ImageRequest.
         */
        public void loadThumb(final ViewHolder viewHolder, SpotItem spot) {
            if (viewHolder.imageRequest != null) {
                viewHolder.imageRequest.cancel();
            }

            // 로딩 전에는 분류별 기본 이미지 표시
            viewHolder.ivSpotDefaultImage.setVisibility(View.VISIBLE);
            // With a null type the default image view keeps whatever drawable it had from its last
            // binding.
            if (spot.getType() != null) {
                viewHolder.ivSpotDefaultImage.setImageResource(spot.getType().thumbRes);
            }

            // Clearing the photo keeps a recycled row from showing the previous spot's picture
            // while this one loads.
            viewHolder.ivSpotImage.setImageBitmap(null);

            final String url = spot.getTnumbUrl();
            if (!Strings.isNullOrEmpty(url)) {
                // Cache lookup is keyed by the thumbnail URL.
                final Bitmap bm = ImageCache.SPOT.getThumb(url);
                if (bm == null) {
                    Response.Listener<Bitmap> listener = new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap response) {
                            // 이미지가 원하는 크기보다 작으면 크기 조정
                            if (mProfileIconSize > Math.min(response.getWidth(),
                                    response.getHeight())) {
                                response = BitmapUtils.resize(response, mProfileIconSize, true);
                            }
                            // The possibly resized bitmap is cached, so the next binding of the
                            // same URL takes the cache branch without a network request.
                            ImageCache.SPOT.putThumb(url, response);

                            // The default image stays visible until a real bitmap arrives.
                            viewHolder.ivSpotDefaultImage.setVisibility(View.GONE);
                            WeakReference<ImageView> ivReference = new WeakReference<ImageView>(
                                    viewHolder.ivSpotImage);
                            ivReference.get().setImageBitmap(response);
                        }
                    };

                    Response.ErrorListener errorListener = new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On error only the stack trace is printed, so the row keeps the
                            // type's default image.
                            error.printStackTrace();
                        }
                    };

                    // Both maximum dimensions are mProfileIconSize, so Volley decodes the image
                    // scaled to fit within that square.
                    viewHolder.imageRequest = new ImageRequest(url, listener, mProfileIconSize,
                            mProfileIconSize, Bitmap.Config.ARGB_8888, errorListener);
                    // Kept in the holder so the next loadThumb call for this row can cancel it.
                    mRequestQueue.add(viewHolder.imageRequest);
                } else { // 이미지가 이미 있음
                    // Cache hit: the default image is hidden and the cached bitmap is shown right
                    // away, with no request.
                    viewHolder.ivSpotDefaultImage.setVisibility(View.GONE);
                    WeakReference<ImageView> ivReference = new WeakReference<ImageView>(
                            viewHolder.ivSpotImage);
                    ivReference.get().setImageBitmap(bm);
                }
            }
        }
    }

    /**
     * Holds one row's child views, found once when the row is inflated. imageRequest is its only
     * non-final field: the thumbnail request started for the row's current spot, or null if none
     * has been started.
     */
    public static class ViewHolder {

        final TextView tvTitle;

        final TextView tvPayment;

        final View vHot;

        final TextView tvDistance;

        final View vRateDot;

        final View ivRate;

        final TextView tvRate;

        final View vWorkTimeDot;

        final View ivWorkTime;

        final TextView tvWorkTime;

        final ImageView ivSpotImage;

        final ImageView ivSpotDefaultImage;

        ImageRequest imageRequest;

        public ViewHolder(TextView tvTitle, TextView tvPayment, View vHot, TextView tvDistance,
                View vRateDot, View ivRate, TextView tvRate, View vWorkTimeDot, View ivWorkTime,
                TextView tvWorkTime, ImageView ivSpotImage, ImageView ivSpotDefaultImage) {
            this.tvTitle = tvTitle;
            this.tvPayment = tvPayment;
            this.vHot = vHot;
            this.tvDistance = tvDistance;
            this.vRateDot = vRateDot;
            this.ivRate = ivRate;
            this.tvRate = tvRate;
            this.vWorkTimeDot = vWorkTimeDot;
            this.ivWorkTime = ivWorkTime;
            this.tvWorkTime = tvWorkTime;
            this.ivSpotImage = ivSpotImage;
            this.ivSpotDefaultImage = ivSpotDefaultImage;
        }
    }

}
