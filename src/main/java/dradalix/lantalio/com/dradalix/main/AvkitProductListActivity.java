/*
 * Shows the distributor's kit products grouped by card group, lets the user tick single serial
 * numbers, and transfers them to the party named in the launching intent. Setup reads the
 * distributor contact from the stored login. loadProducts then posts an AES-encrypted,
 * Base64-wrapped request and decrypts the reply into cardGroups and serialsByName, which feed a
 * new ProductExpandableAdapter. The selection listener keeps selectedItems and the running total
 * in step with each tick. submitTransfer packs selectedItems through buildTransferJson into the
 * same encrypted envelope, and after a successful transfer it clears the selection and reloads the
 * list.
 */
package dradalix.lantalio.com.dradalix.main;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import dradalix.lantalio.com.dradalix.retrofit.ApiConfig;
import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.util.AesCrypto;
import dradalix.lantalio.com.dradalix.model.EavKitRequestModel;
import dradalix.lantalio.com.dradalix.model.EavKitTransferModel;
import dradalix.lantalio.com.dradalix.model.EavKitTransferReq;
import dradalix.lantalio.com.dradalix.model.EavKitTransferResponse;
import dradalix.lantalio.com.dradalix.model.EavkitOutstandingResponse;
import dradalix.lantalio.com.dradalix.model.EavkitResponseModel;
import dradalix.lantalio.com.dradalix.model.EavkitResponseModelSubmit;
import dradalix.lantalio.com.dradalix.model.EavkitSerialsModel;
import dradalix.lantalio.com.dradalix.retrofit.RestApiUrlService;
import dradalix.lantalio.com.dradalix.retrofit.RetrofitProvider;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import dradalix.lantalio.com.dradalix.util.AppHelper;
import dradalix.lantalio.com.dradalix.util.LoadingDialog;

public class AvkitProductListActivity extends AppCompatActivity implements View.OnClickListener {
    private ExpandableListView expandableList;

    private RelativeLayout submitLayout, bottomLayout;
    private LinearLayout actionLayout;
    private TextView totalText, emptyView;
    /**
     * One entry per ticked serial, holding its name, card group, per-serial amount and serial
     * number. Submitting needs at least one entry.
     */
    private List<EavkitResponseModelSubmit> selectedItems;

    /**
     * Receiving party of the transfer, taken from the "number" intent extra.
     */
    private String creditParty;
    /**
     * Card groups from the last successful load. Their indexes are the group positions the
     * selection listener receives.
     */
    private ArrayList<EavkitResponseModel> cardGroups;
    /**
     * Serial lists keyed by group name. If two groups share a name, the later group's list
     * replaces the earlier one.
     */
    private HashMap<String, List<EavkitSerialsModel>> serialsByName;

    private ProductExpandableAdapter adapter;
    /**
     * Sum of the raw amounts of ticked serials in the server's units. It is shown divided by 100
     * with two decimals.
     */
    private double total=0.00;
    /**
     * Decrypted login contact, sent as the fetch mobile number and as the transfer debit party. It
     * is "" if decryption fails.
     */
    private String distContact = "";
    private LoadingDialog loadingDialog;
    private RestApiUrlService apiService;
    private String subType = "";

    private EditText searchEdit;
    private RelativeLayout searchLayout, searchCancel, searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avkit_product_list);

        initViews();
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The query is uppercased with the device locale before filtering. The adapter is
                // null until the first successful load, so typing earlier does nothing.
                String text = searchEdit.getText().toString().toUpperCase(Locale.getDefault());
                if (adapter != null)
                    adapter.filter(text);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initViews() {
        loadingDialog = new LoadingDialog(this);
        apiService = RetrofitProvider.getRetrofit(this).create(RestApiUrlService.class);

        selectedItems = new ArrayList<>();
        creditParty = getIntent().getStringExtra("number");
        getIntent().getStringExtra("name");
        subType = getIntent().getStringExtra("type");
        // The stored contact is encrypted on the device, so it is decrypted here with the
        // device-bound key in decryptField.
        distContact = decryptField(MyApplication.getInstance().getDatabase().getLoginDao().getLogin().getDist_contact());

        // initializing the views
        expandableList = (ExpandableListView) findViewById(R.id.lvExp);
        submitLayout = (RelativeLayout) findViewById(R.id.Rl_submit);
        totalText = (TextView) findViewById(R.id.Tv_totalPro);
        actionLayout = (LinearLayout) findViewById(R.id.llyAction);
        emptyView = findViewById(R.id.avkit_empty_view);

        searchLayout = findViewById(R.id.Rl_search);
        searchEdit = findViewById(R.id.Ed_search);
        searchCancel = findViewById(R.id.Rl_search_cancel);
        searchView = findViewById(R.id.Rl_searchView);
        bottomLayout = findViewById(R.id.Rl_bootomview);

        searchLayout.setOnClickListener(this);
        searchCancel.setOnClickListener(this);
        submitLayout.setOnClickListener(this);
        actionLayout.setOnClickListener(this);

        // Before any selection this prints the plain double, such as "0.0". Later updates use the
        // two-decimal form divided by 100.
        totalText.setText("Total : " + getResources().getString(R.string.rs) + total);
        // Products load only when a network is available. Otherwise a dialog appears and the list
        // stays unpopulated.
        if(AppHelper.isNetworkAvailable(AvkitProductListActivity.this)) {
            loadProducts();
        }else{
            AppHelper.showMessageDialog(AvkitProductListActivity.this,getString(R.string.internet_alert),"Kindly check your internet connection..!");
        }
    }

    /**
     * Must run after every new adapter is created, because the listener is attached to that
     * adapter instance and a reload replaces it.
     */
    private void bindSelectionListener() {
        adapter.setSelectionListener(new ProductExpandableAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged( boolean select, int groupPosition, int childPosition) {
                if (select) {
                    if (cardGroups != null && cardGroups.size() > 0) {
                        // The raw amount is added before any division. Ticking two serials of a
                        // group whose amount is "5050" gives a total of 10100, shown as 101.00.
                        total = total + Double.parseDouble(cardGroups.get(groupPosition).getAmount());
                        totalText.setText("Total :" + getResources().getString(R.string.rs).concat(String.format("%.2f", total / 100)));

                        EavkitResponseModelSubmit productList = new EavkitResponseModelSubmit();
                        productList.setName(cardGroups.get(groupPosition).getName());
                        productList.setCardGroup(cardGroups.get(groupPosition).getCardGroup());
                        // The division keeps the fraction. "5050" is stored as "50.5", and an
                        // empty amount becomes "0". This per-serial value is what buildTransferJson
                        // multiplies.
                        productList.setAmount((cardGroups.get(groupPosition).getAmount() != null & cardGroups.get(groupPosition).getAmount().length() > 0) ? String.valueOf(Double.parseDouble(cardGroups.get(groupPosition).getAmount()) / 100) : "0");
                        // The serial is picked by its child position inside the ticked group.
                        productList.setSerialNumbers(cardGroups.get(groupPosition).getSerialNumbers().get(childPosition).getSerialNo());// adding selected object..

                        selectedItems.add(productList);
                    }
                    System.out.println("-----true-----" + groupPosition + "---" + childPosition + "--size--" + selectedItems.size());
                } else {

                    if (cardGroups != null && cardGroups.size() > 0) {
                        if (selectedItems.size() > 0) {

                            // Finds the entry to drop by matching the serial number, not by list
                            // position, so the order of selectedItems does not matter.
                            String serialNo = cardGroups.get(groupPosition).getSerialNumbers().get(childPosition).getSerialNo();

                            EavkitResponseModelSubmit deSelect = null;
                            for (EavkitResponseModelSubmit model : selectedItems) {
                                if (model.getSerialNumbers().equals(serialNo)) {
                                    deSelect = model;
                                    break;
                                }
                            }

                            // Subtracts the same raw amount that ticking added, so the total
                            // returns to its earlier value.
                            total = total - Double.parseDouble(cardGroups.get(groupPosition).getAmount());
                            totalText.setText("Total :" + getResources().getString(R.string.rs).concat(String.format("%.2f", total / 100)));

                            selectedItems.remove(deSelect);
                        }
                    }

                    System.out.println("-----false-----" + groupPosition + "---" + childPosition + "--size--" + selectedItems.size());
                }
            }
        });
    }

    // For products data
    private void loadProducts() {

        // show Loading Dialog
        loadingDialog.disableCancel();
        loadingDialog.setMessage("please wait...");
        loadingDialog.show();

        // One timestamp serves as both the request's reference id and the envelope's time_stamp.
        String timeStamp = String.valueOf(System.currentTimeMillis());

        String input = "";
        try {
            EavKitRequestModel request = new EavKitRequestModel();
            request.setMobileNo(distContact);
            request.setRefTransactionId(timeStamp);
            request.setAppName("dist");

            ObjectMapper mapper1 = new ObjectMapper();
            // The request is serialized to a JSON string and embedded as a string value under
            // "eavkitFetch", not as a nested object.
            String inputJson = mapper1.writeValueAsString(request);

            System.out.println("------inputJson--------" + inputJson);

            JSONObject jsonAddInput = new JSONObject();
            jsonAddInput.put("time_stamp", timeStamp);
            jsonAddInput.put("eavkitFetch", inputJson);

            String test = jsonAddInput.toString();
            // The envelope is AES-encrypted with the app encryption key, Base64-encoded, then
            // wrapped with the session key by buildRequestJson.
            byte[] add1 = AesCrypto.encrypt(test, AppHelper.getInstance().getEncryptionKey());
            String str = android.util.Base64.encodeToString(add1, Base64.DEFAULT);
            input = AppHelper.buildRequestJson(AppHelper.getInstance().getSessionKey(), str);
        } catch (Exception e) {
            e.getLocalizedMessage();
        }

        // If building the envelope threw, input is still "" and an empty body is sent.
        RequestBody body = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, input);

        apiService.getAVKitProuctList(body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    EavkitOutstandingResponse result = null;
                    boolean flag = false;

                    if (response.isSuccessful()) {
                        String jsonResp = response.body().string();
                        if (jsonResp.length() > 0) {
                            // The reply body is Base64 text of ciphertext under the same key. It
                            // is decrypted here only to log its length, and decrypted again below
                            // for deserializing.
                            String result1 = AesCrypto.decrypt(org.apache.commons.codec.binary.Base64.decodeBase64(jsonResp.getBytes()), AppHelper.getInstance().getEncryptionKey());
                            System.out.println("-----Avkitinput----output------" + result1.length());
                            ObjectMapper objectMapper = new ObjectMapper();
                            // Deserialize
                            result = objectMapper.readValue(AesCrypto.decrypt(org.apache.commons.codec.binary.Base64.decodeBase64(jsonResp.getBytes()), AppHelper.getInstance().getEncryptionKey()), EavkitOutstandingResponse.class);
                            // The list is shown only for status 0 with a non-empty card group
                            // list. Any other reply, an empty body or an unsuccessful HTTP
                            // response leads to the empty view.
                            flag = result != null && result.getStatus()==0 && result.getEavkitDescriptionReponseModel()!=null && result.getEavkitDescriptionReponseModel().getCardGroupList().size()>0;
                        }
                    }

                    // The dialog is dismissed before the UI changes, on both the data and empty
                    // branches.
                    loadingDialog.dismiss();

                    if (flag) {
                        emptyView.setVisibility(View.GONE);
                        expandableList.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                        // Fresh collections are built on every load, so a reload after a transfer
                        // replaces the old data instead of adding to it.
                        cardGroups = new ArrayList<>();
                        serialsByName = new HashMap<>();
                        cardGroups.addAll(result.getEavkitDescriptionReponseModel().getCardGroupList());// adding data to cardgroup list ...
                        for (int i=0; i < cardGroups.size(); i++) {
                            serialsByName.put(cardGroups.get(i).getName(), cardGroups.get(i).getSerialNumbers());// adding data to serialno list ..
                        }
                        System.out.println("--------list size----------" + serialsByName.size());
                        if (cardGroups.size() > 0 && serialsByName.size() > 0) {
                            // The new adapter replaces any earlier one, so ticks shown in the list
                            // are discarded along with it.
                            adapter = new ProductExpandableAdapter(AvkitProductListActivity.this, cardGroups, serialsByName);
                            expandableList.setAdapter(adapter);
                            bindSelectionListener();// selection binding to list
                        }
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        expandableList.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    // Decryption or parsing failures end here and show the generic format toast.
                    e.getLocalizedMessage();
                    loadingDialog.dismiss();
                    AppHelper.showShortToast(AvkitProductListActivity.this, "Invalid Message format");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                // A network failure only closes the dialog. No message is shown and the screen
                // keeps its previous state.
                loadingDialog.dismiss();
            }
        });
    }

    // for converting json format...
    private String buildTransferJson() {
        // Returns "" when nothing is selected or when serializing throws.
        String json = "";
        try {
            if (selectedItems != null && selectedItems.size() > 0) {
                EavKitTransferReq reqModel = new EavKitTransferReq();
                List<EavKitTransferModel> transferList = new ArrayList<>();
                // for selecting same card group data and put into list..
                for (int i = 0; i < selectedItems.size(); i++) {
                    EavKitTransferModel model = new EavKitTransferModel();
                    String name = selectedItems.get(i).getCardGroup();
                    List<String> serialNoList = new ArrayList<>();
                    for (int s = 0; s < selectedItems.size(); s++) {
                        // Card groups are grouped here with case-sensitive equals, while the
                        // de-duplication step compares them ignoring case.
                        if (selectedItems.get(s).getCardGroup().equals(name))
                            serialNoList.add(selectedItems.get(s).getSerialNumbers());// get all serial numbers of same product
                    }

                    model.setAppName("dist");
                    // Each model gets its own reference id from the clock at the moment it is
                    // built.
                    model.setRefTransactionId(String.valueOf(System.currentTimeMillis()));
                    model.setCardGroup(name);
                    model.setCreditParty(creditParty);
                    model.setDebitParty(distContact);
                    model.setSubType(subType);
                    model.setSerialNumbers(serialNoList);

                    // Calculate amount for current product from selectedItem
                    double calculatedAmount = serialNoList.size() * Double.parseDouble(selectedItems.get(i).getAmount());

                    System.out.println("----------total----------" + calculatedAmount);

                    // Format it to two decimal places and set it as a string
                    model.setAmount(String.format(Locale.US, "%.2f", calculatedAmount));

                    transferList.add(model);
                }

                // For ticks A:s1, A:s2 and B:s3, the list holds A[s1,s2], A[s1,s2] and B[s3].
                // After de-duplication only A[s1,s2] and B[s3] are sent.
                reqModel.setEavData(removeDuplicateCardGroups(transferList));

                ObjectMapper objectMapper = new ObjectMapper();
                json = objectMapper.writeValueAsString(reqModel);
                System.out.println("--------inputJson----------" + json);
            }
        } catch (Exception e) {
            e.getLocalizedMessage();
        }


        return json;
    }

    /**
     * Keeps the first model seen for each card group, comparing groups case-insensitively, and
     * returns the survivors sorted by card group. A null card group makes the comparator throw
     * NullPointerException.
     */
    public List<EavKitTransferModel> removeDuplicateCardGroups(List<EavKitTransferModel> list) {
        Set<EavKitTransferModel> set = new TreeSet<>(new Comparator<EavKitTransferModel>() {
            @Override
            public int compare(EavKitTransferModel o1, EavKitTransferModel o2) {
                String cardGroup1 = o1.getCardGroup();
                String cardGroup2 = o2.getCardGroup();

                // Compares by cardGroup only; equal cardGroups count as duplicates
                return cardGroup1.compareToIgnoreCase(cardGroup2);
            }
        });
        // TreeSet.addAll skips any element that compares equal to one already present, so the
        // first model added for a group wins.
        set.addAll(list);
        return new ArrayList<>(set);
    }

    /**
     * Decodes the stored Base64 text and AES-decrypts it with the device's Android ID as the key.
     * Any failure, including a null input, returns "".
     */
    private String decryptField(String readData) {
        String readDataString = "";
        try {
            readDataString = AesCrypto.decrypt(Base64.decode(readData.getBytes(), Base64.DEFAULT), AppHelper.getAndroidId(this));
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
        return readDataString;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llyAction:
                finish();
                break;
            // Submitting needs a network and at least one ticked serial.
            case R.id.Rl_submit:
                if(AppHelper.isNetworkAvailable(AvkitProductListActivity.this)) {
                    if (selectedItems != null && selectedItems.size() > 0)
                        submitTransfer();// for submitting data
                    else
                        AppHelper.showShortToast(this, "Product not Selected");
                }else {
                    AppHelper.showMessageDialog(AvkitProductListActivity.this,getString(R.string.internet_alert),"Kindly check your internet connection..!");
                }
                break;
            case R.id.Rl_search:
                searchView.setVisibility(View.VISIBLE);
                break;
            // Clearing the text fires onTextChanged, which filters the adapter with "".
            case R.id.Rl_search_cancel:
                searchView.setVisibility(View.GONE);
                searchEdit.setText("");
                break;
        }
    }

    private void submitTransfer() {
        // show Loading Dialog
        loadingDialog.disableCancel();
        loadingDialog.setMessage("please wait...");
        loadingDialog.show();

        String timeStamp = String.valueOf(System.currentTimeMillis());

        String input = "";
        try {
            JSONObject jsonAddInput = new JSONObject();
            jsonAddInput.put("time_stamp", timeStamp);
            // The transfer JSON goes in as a string value. It is "" when buildTransferJson built
            // nothing.
            jsonAddInput.put("eavKitTransfer", buildTransferJson());

            // Generating Data to Request..
            byte[] add1 = AesCrypto.encrypt(jsonAddInput.toString(), AppHelper.getInstance().getEncryptionKey());
            String str = Base64.encodeToString(add1, Base64.DEFAULT);
            input = AppHelper.buildRequestJson(AppHelper.getInstance().getSessionKey(), str);

        } catch (Exception e) {
            e.getLocalizedMessage();
        }

        RequestBody body = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, input);

        apiService.getAVKitProuctTransfer(body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    EavKitTransferResponse result = null;
                    boolean flag = false;

                    if (response.isSuccessful()) {
                        String jsonResp = response.body().string();
                        if (jsonResp.length() > 0) {
                            String result1 = AesCrypto.decrypt(org.apache.commons.codec.binary.Base64.decodeBase64(jsonResp.getBytes()), AppHelper.getInstance().getEncryptionKey());
                            System.out.println("-----transfer----output------" + result1.length());
                            ObjectMapper objectMapper = new ObjectMapper();
                            // Deserialize
                            result = objectMapper.readValue(AesCrypto.decrypt(org.apache.commons.codec.binary.Base64.decodeBase64(jsonResp.getBytes()), AppHelper.getInstance().getEncryptionKey()), EavKitTransferResponse.class);
                            // A transfer counts as successful only when the decrypted reply has
                            // status 0.
                            flag = result != null && result.getStatus()==0;
                        }
                    } else {
                        result = null;
                    }

                    loadingDialog.dismiss();

                    if (flag) {
                        // Resets the total to match the cleared selection. The following
                        // loadProducts rebuilds the adapter, so the ticks in the list also reset.
                        total=0.0;
                        totalText.setText("Total : " + getResources().getString(R.string.rs) + total);
                        selectedItems.clear();
                        AppHelper.showShortToast(AvkitProductListActivity.this, "Transferred Successfully.....");
                        loadProducts();
                    } else {

                        // A non-empty server message is shown in preference to the generic format
                        // text.
                        if (result != null && result.getMessage() != null && result.getMessage().length() > 0)
                            AppHelper.showShortToast(AvkitProductListActivity.this, result.getMessage());
                        else
                            AppHelper.showShortToast(AvkitProductListActivity.this, "Invalid Message format");
                    }
                } catch (Exception e) {
                    e.getLocalizedMessage();
                    loadingDialog.dismiss();
                    AppHelper.showShortToast(AvkitProductListActivity.this, "Invalid Message format");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                loadingDialog.dismiss();
            }
        });
    }

}
