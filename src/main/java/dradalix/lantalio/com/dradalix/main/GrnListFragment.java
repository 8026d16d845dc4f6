/*
 * Shows goods receipt notes as a list of distinct reference numbers, each with an invoice date,
 * fetched from the getGrnDetails endpoint with the session key. onAttach must run first: it stores
 * the hosting MainActivity, and also the same object as a BooleanCallback, which view setup,
 * loading and the back button use. The response is decoded from Base64, decrypted, read as an
 * AppVersionModel whose version field holds a second JSON text, and that text is parsed into
 * GoodsReceiptNoteHeader records. The header list and the deduplicated references go to the inner
 * GrnAdapter, which filters references by substring and opens GRN_Details_Acty when a row's icon
 * is tapped. Failed loads show either a retry panel or an empty-state text.
 */
package dradalix.lantalio.com.dradalix.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantalio.airtel.sfa.model.AppVersionModel;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.callback.BooleanCallback;
import dradalix.lantalio.com.dradalix.model.GoodsReceiptNoteHeader;
import dradalix.lantalio.com.dradalix.retrofit.ApiConfig;
import dradalix.lantalio.com.dradalix.retrofit.RestApiUrlService;
import dradalix.lantalio.com.dradalix.retrofit.RetrofitProvider;
import dradalix.lantalio.com.dradalix.retrofit.RetryingCallback;
import dradalix.lantalio.com.dradalix.util.AesCrypto;
import dradalix.lantalio.com.dradalix.util.AppHelper;
import dradalix.lantalio.com.dradalix.util.LoadingDialog;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class GrnListFragment extends androidx.fragment.app.Fragment implements View.OnClickListener {

    private RestApiUrlService apiService;
    LoadingDialog progressDialog;
    private LinearLayout actionLayout, retryLayout;
    private RecyclerView grnRecyclerView;
    private EditText searchEdit;
    private ImageView searchIcon, crossIcon;
    private TextView titleText, emptyText;
    private Button retryButton;
    private CardView loadingCard;
    private ProgressBar progressBar;
    CoordinatorLayout coordinatorLayout;

    /**
     * The host activity seen as a BooleanCallback; the back area reports true through it and does
     * nothing else here.
     */
    private BooleanCallback navigator;
    /**
     * Null until a load succeeds; replaced by a new adapter on each successful load.
     */
    private GrnAdapter grnAdapter;
    private MainActivity activity;

    public GrnListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View listView = inflater.inflate(R.layout.layout_gnr_purchase_orderlist, container, false);
        progressDialog = new LoadingDialog(getActivity());
        apiService = RetrofitProvider.getRetrofit(getActivity()).create(RestApiUrlService.class);
        titleText = listView.findViewById(R.id.txtTitle);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(getResources().getString(R.string.title_goods_receipt_note));
        searchEdit = listView.findViewById(R.id.edtSearch);
        actionLayout = listView.findViewById(R.id.llyAction);
        actionLayout.setVisibility(View.VISIBLE);
        searchIcon = listView.findViewById(R.id.imgSearch);
        crossIcon = listView.findViewById(R.id.imgCross);
        coordinatorLayout = listView.findViewById(R.id.coordinateLayout);
        loadingCard = listView.findViewById(R.id.cardProgress);
        progressBar = listView.findViewById(R.id.pdGoal);
        emptyText = listView.findViewById(R.id.txtNoRecord);
        retryLayout = listView.findViewById(R.id.llyRetry);
        retryButton = listView.findViewById(R.id.btnRetry);
        grnRecyclerView = listView.findViewById(R.id.recyclerView);
        // Uses activity, which onAttach set before this method runs.
        grnRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // The request is asynchronous, so the listeners wired below are in place before any result
        // arrives.
        checkConnectionAndLoad();

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                // Upper-casing here does not change matching, because the adapter lowercases both
                // the query and every item. Text typed or restored before the first load has no
                // list to filter yet.
                if (arg0 != null && grnAdapter != null) {
                    String text = String.valueOf(arg0).toUpperCase(Locale.getDefault());
                    if (text.trim().length() >= 0)
                        grnAdapter.filter(text);
                }

            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        retryButton.setOnClickListener(this);
        actionLayout.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        crossIcon.setOnClickListener(this);

        return listView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) context;
        // Both casts throw ClassCastException unless the host is a MainActivity that also
        // implements BooleanCallback.
        navigator = (BooleanCallback) activity;
    }

    @Override
    public void onClick(View view) {
        if (view == retryButton) {
            // Retry repeats the network check, so taps while offline just keep the retry panel
            // visible.
            checkConnectionAndLoad();

        } else if (view == actionLayout) {
            navigator.onResult(true);

        } else if (view == searchIcon) {
            // Search mode swaps the back area and title for the search field and the cross icon.
            actionLayout.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            crossIcon.setVisibility(View.VISIBLE);
            searchEdit.setVisibility(View.VISIBLE);

        } else if (view == crossIcon) {
            // Leaving search mode hides the field but keeps its text, so rows stay filtered by the
            // last query; notifyDataSetChanged only rebinds the rows now in the list.
            crossIcon.setVisibility(View.GONE);
            searchEdit.setVisibility(View.GONE);
            actionLayout.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            if (grnAdapter != null) {
                grnAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Converts a date string in the form Date.toString produces, read with US day and month names,
     * into day/month/two-digit year with 12-hour time and an AM/PM marker, in the device's default
     * time zone. If the input does not match, the ParseException is logged and the input is
     * returned unchanged; the current-time value is overwritten by any successful parse.
     */
    public static String formatDate(String inputNumber) {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        String time = inputNumber;
        SimpleDateFormat input = new SimpleDateFormat(
                "E MMM dd HH:mm:ss Z yyyy", Locale.US);
        SimpleDateFormat output = new SimpleDateFormat("dd/MM/yy h:mm a", Locale.US);
        try {
            date = input.parse(inputNumber);
            time = output.format(date);
        } catch (ParseException err) {
            Log.e("getTimeInMilliseconds", String.valueOf(err.getLocalizedMessage()));
        }
        return time;
    }

    /**
     * The adapter keeps refNumber itself as its filtered list and copies it for the full list, so
     * later searches change refNumber in place.
     */
    private void setupList(List<String> refNumber, List<GoodsReceiptNoteHeader> headerList) {
        grnAdapter = new GrnAdapter(refNumber, headerList);
        grnRecyclerView.setAdapter(grnAdapter);
    }

    /**
     * The retry panel is hidden before a fetch, and shown in place of one when offline.
     */
    private void checkConnectionAndLoad() {
        if (AppHelper.isNetworkAvailable(activity)) {
            retryLayout.setVisibility(View.GONE);
            fetchGrnDetails();
        } else {
            retryLayout.setVisibility(View.VISIBLE);
        }
    }

    private void fetchGrnDetails() {
        // The loading card and bar are hidden again in both callbacks, each time only if still
        // visible.
        loadingCard.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        RequestBody dataBody = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, AppHelper.getInstance().getSessionKey());
        Call<ResponseBody> call = apiService.getGrnDetails(dataBody);
        call.enqueue(new RetryingCallback<ResponseBody>(call) {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure only hides the loading indicator; neither the retry panel
                // nor the empty text is shown.
                if (loadingCard.getVisibility() == View.VISIBLE) {
                    loadingCard.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Starts as an empty string so that, when the body is never read, the failure
                // branch below shows the help-desk text.
                String responseString = "";
                ObjectMapper objectMapper = new ObjectMapper();
                List<GoodsReceiptNoteHeader> headerList = null;

                boolean isSuccess = false;
                try {
                    if (response.isSuccessful()) {
                        responseString = response.body().string();
                        if (responseString != null && !responseString.equals("")) {
                            // A plain "Bad Request" body is the server's rejection signal; it
                            // shows the security alert and leaves isSuccess false.
                            if (responseString.equalsIgnoreCase("Bad Request")) {
                                AppHelper.showMessageDialog(activity,
                                        activity.getResources().getString(R.string.sec_alert),
                                        activity.getResources().getString(R.string.sec_alert_response));
                            } else {
                                // the response body is Base64-encoded ciphertext wrapping a JSON list
                                responseString = AesCrypto.decrypt(Base64.decode(responseString.getBytes(), Base64.DEFAULT)
                                        , AppHelper.getInstance().getEncryptionKey());
                                // Two-stage parse: the decrypted JSON is an object whose version
                                // property is itself a JSON array string of headers.
                                AppVersionModel appVersionModel = objectMapper.readValue(responseString, AppVersionModel.class);
                                String jsonList = appVersionModel.getVersion();
                                headerList = objectMapper.readValue(jsonList,
                                        TypeFactory.defaultInstance().constructCollectionType(List.class, GoodsReceiptNoteHeader.class));
                                // An empty array counts as failure, like an unreadable response.
                                if (headerList != null && !headerList.isEmpty()) {
                                    isSuccess = true;

                                }
                            }
                        }

                    } else {
                        // For an unsuccessful HTTP status only the code is logged, and
                        // responseString stays empty.
                        Log.e("Error Code", String.valueOf(response.code()));
                    }
                } catch (Exception e) {
                    // Any read, decode, decrypt or parse error is logged and uploaded under
                    // getGrnDetails, with the text "null" when the exception has no message.
                    Log.e("refresh", String.valueOf(e.getLocalizedMessage()));
                    if (e.getLocalizedMessage() != null) {
                        AppHelper.uploadErrorDetails(activity, "getGrnDetails", e.getLocalizedMessage());
                    } else {
                        AppHelper.uploadErrorDetails(activity, "getGrnDetails", "null");
                    }
                }

                if (loadingCard.getVisibility() == View.VISIBLE) {
                    loadingCard.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }

                // The list and search icon are only made visible here; the failure branch does not
                // hide them again.
                if (isSuccess) {
                    grnRecyclerView.setVisibility(View.VISIBLE);
                    searchIcon.setVisibility(View.VISIBLE);
                    // Duplicate references collapse into one row through the HashSet, whose
                    // iteration order is unspecified, so rows need not follow server order.
                    // Example: references R1, R2, R1 give two rows, R1 and R2, in hash order.
                    Set<String> uniqueName = new HashSet<>();
                    List<String> id = new ArrayList<>();
                    for (int i = 0; i < headerList.size(); i++) {
                        id.add(headerList.get(i).getGrnRefNo());

                    }
                    uniqueName.addAll(id);
                    id.clear();
                    id.addAll(uniqueName);
                    setupList(id, headerList);
                } else {
                    // A failure while online shows the empty text; a failure while offline shows
                    // the retry panel instead.
                    if (AppHelper.isNetworkAvailable(activity)) {
                        emptyText.setVisibility(View.VISIBLE);
                        // The help-desk message replaces the layout's text only when the body was
                        // empty or never read, such as on an unsuccessful status; after a parse
                        // error, a "Bad Request" body or an empty array, the layout's own text
                        // shows.
                        if (responseString == null || responseString.equals("")) {
                            emptyText.setText(activity.getString(R.string.airtel_help_desk_empty));
                        }
                    } else {
                        retryLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Rows are distinct reference numbers; the full header list is kept for the date lookup and
     * for the detail screen.
     */
    private class GrnAdapter extends RecyclerView.Adapter<GrnAdapter.GrnViewHolder> {

        /**
         * The same list object the caller passed in, cleared and refilled in place by filter;
         * getItemCount reads its size.
         */
        private List<String> filteredRefs;
        /**
         * A private copy of every reference, made at construction and used as the source each time
         * filter runs.
         */
        private ArrayList<String> allItems = new ArrayList<String>();
        private List<GoodsReceiptNoteHeader> grnHeaders;

        GrnAdapter(List<String> nameList, List<GoodsReceiptNoteHeader> headerList) {
            this.filteredRefs = nameList;
            this.grnHeaders = headerList;
            allItems.addAll(nameList);

        }

        @Override
        public GrnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(GrnViewHolder holder, int position) {
            bindItem(holder, position);

        }

        @Override
        public int getItemCount() {
            return filteredRefs.size();
        }

        /**
         * Both the query and each reference are lowercased in the default locale, then matched by
         * substring; an empty query restores every reference. Example: query "gr1" keeps "GR12"
         * and "XGR1" but drops "GR21".
         */
        private void filter(String searchString) {
            searchString = searchString.toLowerCase(Locale.getDefault());
            filteredRefs.clear();
            if (searchString.length() == 0) {
                filteredRefs.addAll(allItems);
            } else {
                for (String name : allItems) {
                    if (name.toLowerCase(Locale.getDefault()).contains(searchString)) {
                        filteredRefs.add(name);
                    }
                }
            }
            // The whole list is redrawn because a new query can both add and remove rows.
            notifyDataSetChanged();
        }

        public void bindItem(final GrnViewHolder holder, int position) {
            String name = filteredRefs.get(position);
            // The date of this row's reference: rows are distinct references, not header rows.
            GoodsReceiptNoteHeader header = grnHeaders.get(0);
            // The loop keeps the last header whose reference matches, with the first header as the
            // fallback when none does; the list is never empty here, because an empty one never
            // reaches setupList.
            for (GoodsReceiptNoteHeader h : grnHeaders) if (name.equals(h.getGrnRefNo())) header = h;
            // The invoice date's string form goes through formatDate, which returns it unchanged
            // if it does not match the expected pattern.
            String date = formatDate(header.getInvoiceDate().toString());
            holder.refText.setText(name);
            holder.dateText.setText(date);

            // Only the icon opens the details, not the whole row.
            holder.refIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, GRN_Details_Acty.class);
                    // The detail screen gets the whole header list together with the tapped
                    // reference, not just the headers for that reference.
                    intent.putParcelableArrayListExtra("receipt_list", (ArrayList) grnHeaders);
                    // The position is read at tap time, so after filtering the reference matches
                    // the row now shown.
                    intent.putExtra("grnRef", filteredRefs.get(holder.getAdapterPosition()));
                    GrnListFragment.this.startActivity(intent);
                }
            });
        }

        public GrnViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grn_purchase_order, parent, false);
            return new GrnViewHolder(v);
        }

        class GrnViewHolder extends RecyclerView.ViewHolder {

            private TextView refText, dateText;
            private ImageView refIcon;


            /**
             * Finds the reference text, date text and icon once per holder so binding does not
             * search the view again.
             */
            public GrnViewHolder(View view) {
                super(view);

                refText = (TextView) view.findViewById(R.id.txtGRNrefId);
                dateText = (TextView) view.findViewById(R.id.txtGrnInvDate);
                refIcon = (ImageView) view.findViewById(R.id.imgGRNrefId);

            }

        }

    }


}
