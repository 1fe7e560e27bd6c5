/*
 * Shows the stored membership and expiry from PrefSetup. Subscribe starts a purchase of one
 * product through BillingService and writes whether the call returned true. The layout's web view
 * is hidden in favour of the subscription panel, and Close simply finishes. The Go on button
 * appears only when the screen is opened with from="verification"; it clears the task and opens
 * the home screen, passing the username extra along.
 */
package com.qualetix.activity.subscription;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qualetix.R;
import com.qualetix.activity.ActivityMain;
import com.qualetix.activity.base.BaseAppCompatActivity;
import com.qualetix.utils.PrefSetup;
import com.qualetix.utils.ProjectUtils;

import billing.BillingService;

/**
 * The user's subscription state and the Subscribe action. Opened with from="verification", right
 * after a designer's registration, it also lets the user go on to the home screen.
 */
public class ActivitySubscription extends BaseAppCompatActivity {

    /**
     * Product id handed to BillingService.purchase on each Subscribe click.
     */
    private static final String PRODUCT_ID = "designer_subscription";
    TextView membership, expiry, purchaseResult;
    Button subscribe, goOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        membership = (TextView) findViewById(R.id.membership);
        expiry = (TextView) findViewById(R.id.expiry);
        purchaseResult = (TextView) findViewById(R.id.purchase_result);
        subscribe = (Button) findViewById(R.id.subscribe);
        goOn = (Button) findViewById(R.id.go_on);
        findViewById(R.id.webview).setVisibility(View.GONE);
        findViewById(R.id.subscription_panel).setVisibility(View.VISIBLE);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Comparing from the literal side means a null id falls through to none rather than
        // throwing.
        String membershipId = PrefSetup.getInstance().getUSER_MEMBERSHIPID();
        // The membership ids in the words of the profile screen: 1 free, 2 monthly, 3 annual.
        int membershipWord = "1".equals(membershipId) ? R.string.free_subscriver : "2".equals(membershipId)
                ? R.string.monthly_subscriber : "3".equals(membershipId) ? R.string.annual_subscriber : R.string.none;
        membership.setText(getString(R.string.membership, getString(membershipWord)));
        long expiryDate = PrefSetup.getInstance().getUSER_MEMBER_SUBSCRIPTION_EXP_DATE();
        // The expiry is stored in seconds; times 1000 it becomes milliseconds for the comparison
        // with the clock. An expiry of 0 is in the past and shows no_subscription; otherwise the
        // date is formatted from the seconds value.
        expiry.setText(expiryDate * 1000L > System.currentTimeMillis()
                ? getString(R.string.subscription_active, ProjectUtils.getInstance().doConvertUnixToDate(expiryDate))
                : getString(R.string.no_subscription));

        subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text reports only the boolean that purchase returns at the moment of the
                // click.
                purchaseResult.setText(BillingService.purchase(PRODUCT_ID) ? R.string.purchase_made : R.string.no_purchase);
            }
        });
        if ("verification".equals(getIntent().getStringExtra("from"))) {
            goOn.setVisibility(View.VISIBLE);
            goOn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The username extra this screen received is handed on to the home screen;
                    // clearing the task means Back cannot return to the registration flow.
                    Intent intent = new Intent(ActivitySubscription.this, ActivityMain.class)
                            .putExtra("username", getIntent().getStringExtra("username"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            });
        }
    }
}
