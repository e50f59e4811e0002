// Stand-in for the store's purchase screen (a billing service, not rebuilt here). It answers the
// purchase intent at once: unpaid (cancelled) unless a test has called setPaid(true); then paid,
// with the sku it was asked for.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PurchaseActivity extends Activity
{
    private static boolean paid = false;

    public static void setPaid(boolean isPaid)
    {
        paid = isPaid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent answer = new Intent();
        answer.putExtra("RESPONSE_CODE", paid ? 0 : 1);
        if (paid)
            answer.putExtra("sku", getIntent().getStringExtra("sku"));
        setResult(paid ? RESULT_OK : RESULT_CANCELED, answer);
        finish();
    }
}
