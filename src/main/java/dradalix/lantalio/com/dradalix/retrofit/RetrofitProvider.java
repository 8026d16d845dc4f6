/*
 * Builds and caches the single Retrofit instance that the app's REST calls share. Its OkHttp
 * client uses TLS 1.2 with the platform's default trust store, 180-second read and connect
 * timeouts, a logging interceptor and a hostname check that logs mismatches. That client is
 * combined with ApiConfig.baseUrl and a Gson converter. getRetrofit builds the instance on its
 * first call and returns the same instance afterwards.
 */
package dradalix.lantalio.com.dradalix.retrofit;

import android.content.Context;
import android.util.Log;

import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitProvider {


    /**
     * The field is never reset, so later changes to the client setup take effect only in a new
     * process.
     */
    private static Retrofit retrofit = null;
    private static int timeoutSeconds = 120;

    private static OkHttpClient.Builder getUnsafeOkHttpClientBuilder() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        try {
            // Trust managers backed by the platform's default trust store
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trusted CA
            // certificates.
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            // Logging interceptor
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();

            final SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, trustManagers, new java.security.SecureRandom());

            // Create an ssl socket factory with the default trust managers
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            // set the socket factory for HTTPS
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0]);

            // add logging interceptor
            builder.addInterceptor(loggingInterceptor)
                    .readTimeout(180L, TimeUnit.SECONDS)
                    .connectTimeout(180L, TimeUnit.SECONDS);

            // A host mismatch with the session is only logged. The accept or reject result comes
            // solely from the platform's default verifier.
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // Log a warning message if the hostname/URL isnt the same as that which the SSLSession returns.
                    boolean isSessionOK = hostname
                            .equalsIgnoreCase(session.getPeerHost());
                    if (!isSessionOK)
                        Log.d("RestApiCall", "Warning: URL host " + hostname
                                + " is different to SSLSession host  "
                                + session.getPeerHost() + ".");

                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            });
        } catch (Exception e) {
            // On any exception above, the builder is returned with only the steps completed before
            // it, and OkHttp's defaults cover the rest.
            Log.e("RestApiCall",
                    "getUnsafeOkHttpClient: " + e.getMessage(), e);
        }
        return builder;
    }

    public static Retrofit getRetrofit(Context context) {
        if (retrofit == null) {

            // baseUrl must parse as an absolute http or https URL ending in '/', otherwise
            // Retrofit.Builder throws here.
            retrofit = new Retrofit.Builder()
                    .baseUrl(ApiConfig.baseUrl)
                    .client(getUnsafeOkHttpClientBuilder().build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

}
