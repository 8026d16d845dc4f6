/*
 * Fetches a product list for allocation from the server, shows it in a list, and hands the chosen
 * product to a child allocation fragment. onAttach stores the hosting MainActivity, and
 * onCreateView binds the views and calls checkNetworkAndLoad, which fetches only when the network
 * is up and otherwise shows the retry layout. The request joins the session key with an
 * AES-encrypted, Base64 timestamp, and the reply is Base64-decoded, decrypted with the encryption
 * key and mapped by Jackson into the product list. The click handlers and the inner adapter share
 * productSelected and productDetailsList: picking a row collapses the list and opens the child
 * fragment, tapping the select card reopens the list, and a successful allocation reported through
 * showResult resets the screen and fetches again.
 */
package dradalix.lantalio.com.dradalix.main;

import android.content.Context;
import android.os.Bundle;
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

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.model.PrcSukProductList;
import dradalix.lantalio.com.dradalix.model.ProductDetails;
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

public class PrcSukAllocationFragment extends androidx.fragment.app.Fragment implements View.OnClickListener, PrcSukAllocateFragment.AllocationCallback {

    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreateView. It serves as the
     * Context for network checks, dialogs, layout inflation and the layout manager, and it
     * supplies the activity's fragment manager.
     */
    private MainActivity mainActivity;
    private RestApiUrlService restApiService;
    private TextView titleText;
    private EditText searchEditText;
    private LinearLayout actionLayout;
    private ImageView searchIcon, clearSearchIcon, spinArrowIcon;
    private CoordinatorLayout coordinatorLayout;
    private RecyclerView productRecyclerView;
    private LinearLayout selectedProductLayout;
    private CardView selectProductCard;
    private TextView selectedProductNameView;
    private TextView selectedProductCountView;
    private TextView selectProductTitle;
    /**
     * True while one product is shown in the selected layout and its allocation fragment is open.
     * While true, row clicks are ignored, and only then does tapping the select card bring the
     * list back.
     */
    private boolean productSelected;
    /**
     * Replaced on each fetch that returns at least one product. The adapter indexes it directly,
     * so it must be set before setupProductAdapter runs.
     */
    private List<ProductDetails> productDetailsList;
    private CardView progressCard;
    private ProgressBar progressBar;
    private TextView noRecordText;
    private LinearLayout retryLayout;
    private Button retryButton;
    LoadingDialog localDataHelper;

    /**
     * Every fetch goes through this check. It is called from onCreateView, from the retry button
     * and after a successful allocation in showResult.
     */
    private void checkNetworkAndLoad() {
        if (AppHelper.isNetworkAvailable(mainActivity)) {
            retryLayout.setVisibility(View.GONE);
            fetchPrcSukProducts();
        } else {
            retryLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a new adapter on each call, so the list shows whatever productDetailsList holds at
     * that moment. It also makes the list visible again after a selection or a reload hid it.
     */
    private void setupProductAdapter() {
        productRecyclerView.setVisibility(View.VISIBLE);
        ProductAdapter adapter = new ProductAdapter();
        productRecyclerView.setAdapter(adapter);
    }

    // get prc suk products from server
    private void fetchPrcSukProducts() {
        // encryptedTimestamp starts empty, so if reading the Android ID or encrypting throws, the
        // request still goes out with nothing after the comma.
        String mAndroidId, encryptedTimestamp = "";
        // The progress views shown here are hidden again in both onFailure and onResponse.
        progressCard.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        try {
            mAndroidId = AppHelper.getAndroidId(mainActivity);
            // The current epoch time in milliseconds, as text, is AES-encrypted with the device's
            // Android ID as the key and then Base64-encoded; Base64.DEFAULT may add line breaks to
            // the output.
            encryptedTimestamp = Base64.encodeToString(AesCrypto.encrypt(
                    String.valueOf(System.currentTimeMillis()), mAndroidId), Base64.DEFAULT);
        } catch (Exception e) {
            Log.d("timestamp_prc_suk", String.valueOf(e.getLocalizedMessage()));
        }
        // The body is the session key, a comma, then the encrypted timestamp, sent with the JSON
        // media type.
        RequestBody body = RequestBody.create(
                ApiConfig.JSON_MEDIA_TYPE,
                AppHelper.getInstance().getSessionKey().concat("," + encryptedTimestamp));
        Call<ResponseBody> call = restApiService.getPrcSukProducts(body);
        call.enqueue(new RetryingCallback<ResponseBody>(call) {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Hides the progress only while it is still showing, so the calls are harmless
                // after onResponse has already hidden it.
                if (progressCard != null && progressCard.getVisibility() == View.VISIBLE) {
                    progressCard.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Stays false for a non-2xx status, an empty body, the "Bad Request" reply, any
                // exception, or a decoded list with no products. Each of these cases leads to the
                // no-record or retry branch below.
                boolean isResponseAvailable = false;
                PrcSukProductList prcSukProductList = null;
                ObjectMapper mapper = new ObjectMapper();
                String responseJsonStr = "";
                try {
                    prcSukProductList = new PrcSukProductList();
                    if (response.isSuccessful()) {
                        // string() reads the whole body in one pass and can be called only once
                        // per response.
                        responseJsonStr = response.body().string();
                        if (responseJsonStr != null && !responseJsonStr.equals("")) {
                            // A plain "Bad Request" reply, matched without regard to case, is
                            // shown as a security alert and is not decrypted.
                            if (responseJsonStr.equalsIgnoreCase("Bad Request")) {
                                AppHelper.showMessageDialog(mainActivity,
                                        mainActivity.getResources().getString(R.string.sec_alert),
                                        mainActivity.getResources().getString(R.string.sec_alert_response));
                                isResponseAvailable = false;
                            } else { //Successfully receiving response.
                                // Reverses the request encoding: the body is Base64-decoded with
                                // Apache Commons Codec, AES-decrypted with the session's
                                // encryption key, and the JSON is mapped into PrcSukProductList.
                                prcSukProductList = mapper.readValue(AesCrypto.decrypt(
                                        org.apache.commons.codec.binary.Base64.decodeBase64(responseJsonStr.getBytes()),
                                        AppHelper.getInstance().getEncryptionKey()), PrcSukProductList.class);
                                isResponseAvailable = prcSukProductList != null && prcSukProductList.getProductDetails().size() > 0;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Errors from reading, decrypting or mapping land here. Each one is logged and
                    // shown in a dialog titled with the endpoint name, and the dialog text is
                    // "null" when the exception has no message.
                    Log.e("timestamp_prc_suk", String.valueOf(e.getLocalizedMessage()));
                    if (e.getLocalizedMessage() != null)
                        AppHelper.showMessageDialog(mainActivity, "getPrcSukProducts", e.getLocalizedMessage());
                    else AppHelper.showMessageDialog(mainActivity, "getPrcSukProducts", "null");
                }
                //When response received, hide the loading.
                if (progressCard != null && progressCard.getVisibility() == View.VISIBLE) {
                    progressCard.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
                // With products, the list is stored and the adapter is built. Otherwise the search
                // icon stays hidden, and either the no-record text shows (network up) or the retry
                // layout shows (network down). The help-desk text replaces the default no-record
                // text only when the body was never read or was empty. For example, after a
                // non-2xx status responseJsonStr is still "", so that text appears.
                if (isResponseAvailable) {
                    productDetailsList = prcSukProductList.getProductDetails();
                    setupProductAdapter();
                } else {
                    searchIcon.setVisibility(View.GONE);
                    if (AppHelper.isNetworkAvailable(mainActivity)) {
                        noRecordText.setVisibility(View.VISIBLE);
                        if (responseJsonStr == null || responseJsonStr.equals(""))
                            noRecordText.setText(mainActivity.getString(R.string.airtel_help_desk_empty));
                    } else
                        retryLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_prc_suk_allocation_parent, container, false);

        localDataHelper = new LoadingDialog(getActivity());

        // Builds a fresh service from the activity's Retrofit instance each time the view is
        // created.
        restApiService = RetrofitProvider.getRetrofit(getActivity()).create(RestApiUrlService.class);

        titleText = v.findViewById(R.id.txtTitle);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(getResources().getString(R.string.title_prc_suk_allocate));
        searchEditText = v.findViewById(R.id.edtSearch);
        actionLayout = v.findViewById(R.id.llyAction);
        actionLayout.setVisibility(View.VISIBLE);
        searchIcon = v.findViewById(R.id.imgSearch);
        searchIcon.setVisibility(View.GONE);
        clearSearchIcon = v.findViewById(R.id.imgCross);
        coordinatorLayout = v.findViewById(R.id.coordinateLayout);
        spinArrowIcon = v.findViewById(R.id.imgSpinArrow);
        productRecyclerView = v.findViewById(R.id.recyclerProduct);
        // Uses mainActivity as the context, which is valid because onAttach has already run.
        productRecyclerView.setLayoutManager(new LinearLayoutManager(mainActivity, LinearLayoutManager.VERTICAL, false));
        selectProductCard = v.findViewById(R.id.cardSelProduct);
        selectedProductLayout = v.findViewById(R.id.llySelProduct);
        selectedProductNameView = v.findViewById(R.id.txtProdName);
        selectedProductCountView = v.findViewById(R.id.txtProdCount);
        selectProductTitle = v.findViewById(R.id.txtSelProduct);
        progressCard = v.findViewById(R.id.cardProgress);
        progressBar = v.findViewById(R.id.pdGoal);
        noRecordText = v.findViewById(R.id.txtNoRecord);
        retryLayout = v.findViewById(R.id.llyRetry);
        retryButton = v.findViewById(R.id.btnRetry);
        selectProductTitle.setText(R.string.select_product);
        spinArrowIcon.setBackground(getResources().getDrawable(R.drawable.drop_up_arrow));
        // Starts loading before the click listeners below are set. The fetch is asynchronous, so
        // its callbacks run after this method returns.
        checkNetworkAndLoad();
        selectProductCard.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        actionLayout.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        clearSearchIcon.setOnClickListener(this);

        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mainActivity = (MainActivity) context;
    }

    /**
     * Called by the child allocation fragment. Only a true result has any effect: msg appears in a
     * success snackbar, the unselected state is restored, the list is hidden and the products are
     * fetched again. A false result leaves the screen as it is.
     */
    @Override
    public void showResult(boolean result, String msg) {
        if (result) {
            AppHelper.showSuccessSnackbar(coordinatorLayout, msg);
            selectProductTitle.setText(R.string.select_product);
            spinArrowIcon.setBackground(getResources().getDrawable(R.drawable.drop_up_arrow));
            selectedProductLayout.setVisibility(View.GONE);
            productSelected = false;
            productRecyclerView.setVisibility(View.GONE);
            checkNetworkAndLoad();
        }
    }

    /**
     * Works out which control was tapped by comparing the clicked view with the stored view
     * fields.
     */
    @Override
    public void onClick(View view) {
        if (view == selectProductCard) {
            // Tapping the card does something only after a selection. It restores the title and
            // arrow, hides the selected product and rebuilds the list from the data already
            // loaded, without fetching again. The child fragment is left in its container.
            if (productSelected) {
                selectProductTitle.setText(R.string.select_product);
                spinArrowIcon.setBackground(getResources().getDrawable(R.drawable.drop_up_arrow));
                selectedProductLayout.setVisibility(View.GONE);
                productSelected = false;
                setupProductAdapter();
            }
        } else if (view == retryButton) {
            checkNetworkAndLoad();
        } else if (view == actionLayout) {
            // Replaces the activity's main container with the dashboard and adds the change to the
            // back stack, so Back returns to this screen.
            androidx.fragment.app.FragmentTransaction transaction = mainActivity.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_container, new DashboardFragment());
            transaction.addToBackStack(null);
            transaction.commit();
        } else if (view == searchIcon) {
            // Swaps the title and action area for the search field; the clear icon below reverses
            // the swap.
            actionLayout.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            clearSearchIcon.setVisibility(View.VISIBLE);
            searchEditText.setVisibility(View.VISIBLE);
        } else if (view == clearSearchIcon) {
            clearSearchIcon.setVisibility(View.GONE);
            searchEditText.setVisibility(View.GONE);
            actionLayout.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the outer productDetailsList directly, so the row count and the bound rows follow
     * whatever list is stored there.
     */
    private class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createProductViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindProduct((ProductViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            // Throws if productDetailsList is still null, which is why the adapter is attached
            // only after a fetch that returned products.
            return productDetailsList.size();
        }

        public void bindProduct(ProductViewHolder holder, int position) {
            holder.productNameView.setText(productDetailsList.get(position).getProdName());
            holder.productCountView.setText(String.valueOf(productDetailsList.get(position).getQuantity()));
        }

        public ProductViewHolder createProductViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mainActivity).inflate(R.layout.item_prc_suk_product, parent, false);
            return new ProductViewHolder(itemView);
        }

        class ProductViewHolder extends RecyclerView.ViewHolder {
            private TextView productNameView;
            private TextView productCountView;

            ProductViewHolder(View itemView) {
                super(itemView);
                productNameView = itemView.findViewById(R.id.txtProductName);
                productCountView = itemView.findViewById(R.id.txtProductCount);
                // Registered once per holder. getAdapterPosition is read when the row is clicked,
                // so the index matches the row as currently bound.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clicks are ignored while a product is already selected. This prevents a
                        // second allocation fragment from being opened over the first.
                        if (!productSelected) {
                            productRecyclerView.setVisibility(View.GONE);
                            selectedProductLayout.setVisibility(View.VISIBLE);
                            selectedProductNameView.setText(productDetailsList.get(getAdapterPosition()).getProdName());
                            selectedProductCountView.setText(String.valueOf(productDetailsList.get(getAdapterPosition()).getQuantity()));
                            selectProductTitle.setText(R.string.re_select_product);
                            spinArrowIcon.setBackground(getResources().getDrawable(R.drawable.drop_down_arrow));
                            productSelected = true;
                            // The allocation fragment receives the product name, code, batch code
                            // and quantity as CharSequence arguments under the keys below. The
                            // quantity is converted to a String first.
                            PrcSukAllocateFragment allocateFragment = new PrcSukAllocateFragment();
                            Bundle bundle = new Bundle();
                            bundle.putCharSequence("productName", productDetailsList.get(getAdapterPosition()).getProdName());
                            bundle.putCharSequence("productCode", productDetailsList.get(getAdapterPosition()).getProdCode());
                            bundle.putCharSequence("productBatchCode", productDetailsList.get(getAdapterPosition()).getProdBatchCode());
                            bundle.putCharSequence("proQuantity", String.valueOf(productDetailsList.get(getAdapterPosition()).getQuantity()));
                            allocateFragment.setArguments(bundle);
                            // Uses the child fragment manager, so the allocation fragment lives in
                            // this fragment's prc_suk_container and on this fragment's own back
                            // stack.
                            androidx.fragment.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                            transaction.replace(R.id.prc_suk_container, allocateFragment);
                            transaction.addToBackStack(null);
                            transaction.commit();
                        }
                    }
                });
            }
        }
    }
}
