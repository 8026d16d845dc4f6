/*
 * Shows a retailer's DTH dashboard. It reads the retailer number and name from the launching
 * intent, shows a balance decrypted from the stored login record, and sends taps either to a
 * transfer fragment or to a product list activity. onCreate must inflate the layout before
 * initViews looks up views. The number and name read there are passed on to both destinations, and
 * onResult lets another component replace the heading and balance text.
 */
package dradalix.lantalio.com.dradalix.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.callback.StringCallback;
import dradalix.lantalio.com.dradalix.model.entity.LoginEntity;
import dradalix.lantalio.com.dradalix.util.AesCrypto;
import dradalix.lantalio.com.dradalix.util.AppHelper;

public class DTHRetailerDashBoard extends AppCompatActivity implements View.OnClickListener, StringCallback {

    private RelativeLayout backButtonLayout;
    private LinearLayout lapuDthLayout,avKitLayout;
    private TextView headingText,balanceText;
    private String retNumber = "", fseName = "",retailerLabel = "";

    /**
     * Base64-decodes the stored value and decrypts it with AesCrypto, passing the value from
     * AppHelper.getAndroidId as the key. Any exception, including one from a null input, leaves
     * the result as an empty string, so the balance line is still built.
     */
    private String decryptString(String data){
        String originalString = "";

        try {
            originalString = AesCrypto.decrypt(Base64.decode(data.getBytes(), Base64.DEFAULT), AppHelper.getAndroidId(this));
        } catch (Exception e) {
            String s = e.getLocalizedMessage();
        }

        return originalString;

    }

    /**
     * Hands the retailer number and name to the fragment as arguments and swaps it into
     * fragmentHolder. The transaction goes on the back stack so that Back returns to the
     * dashboard.
     */
    private void showFragment(androidx.fragment.app.Fragment fragment) {

        Bundle bundle = new Bundle();
        bundle.putString("RetNumber", retNumber);
        bundle.putString("FseName", fseName);
        fragment.setArguments(bundle);

        androidx.fragment.app.FragmentTransaction mFragmentManager = getSupportFragmentManager().beginTransaction();

        mFragmentManager.replace(R.id.fragmentHolder, fragment);
        mFragmentManager.addToBackStack(null);
        mFragmentManager.commit();

    }

    private void initViews() {

        Intent intent = getIntent();
        retNumber = intent.getStringExtra("RetNumber");
        fseName = intent.getStringExtra("RetName");
        backButtonLayout = findViewById(R.id.Rl_Back);
        lapuDthLayout = findViewById(R.id.ll_lapuDTH);
        avKitLayout = findViewById(R.id.ll_DTHAvKit);
        headingText = findViewById(R.id.Tv_heading);
        balanceText = findViewById(R.id.Tv_lapuBalance);

        LoginEntity loginEntity = MyApplication.getInstance().getDatabase().getLoginDao().getLogin();
        // The balance is the rs string, a space, then the decrypted dist_lapu value. When
        // decryption fails, only the prefix and the space are shown.
        balanceText.setText(getResources().getString(R.string.rs).concat(" "+decryptString(loginEntity.getDist_lapu())));
        backButtonLayout.setOnClickListener(this);
        lapuDthLayout.setOnClickListener(this);
        avKitLayout.setOnClickListener(this);

    }

    @Override
    public void onResult(String value) {
        headingText.setText("DTH Lapu");
        balanceText.setVisibility(View.VISIBLE);
        // Unlike initViews, this puts no space between the currency string and the value.
        balanceText.setText(getResources().getString(R.string.rs).concat(value));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.Rl_Back:
                // Pops the fragment back stack, or finishes the activity when the stack is empty,
                // and then hides the balance.
                onBackPressed();
                balanceText.setVisibility(View.GONE);
                break;
            case R.id.ll_lapuDTH:
                showFragment(new DthLapuTransferFragment());
                break;
            case R.id.ll_DTHAvKit:
                startActivity(new Intent(this, AvkitProductListActivity.class).putExtra("number", retNumber).putExtra("name", fseName).putExtra("type", "d2f"));
                break;

        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dth_retailer_dashboard);
        initViews();
    }
}
