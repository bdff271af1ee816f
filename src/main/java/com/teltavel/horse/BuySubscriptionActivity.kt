package com.teltavel.horse

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class BuySubscriptionActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buy_subscription)

        val billing = MyBillingClient(this, lifecycleScope)

        lifecycleScope.launch {
            billing.queryAvailableSubscriptions().firstOrNull()?.let {
                findViewById<TextView>(R.id.subscriptionText).text = getString(R.string.subscription_offer, it.sku)
            }
        }

        findViewById<Button>(R.id.btnSubscribe).setOnClickListener {
            billing.launchPurchase()
        }

        findViewById<Button>(R.id.btnContinue).setOnClickListener {
            startActivity(Intent(this, ChooseModActivity::class.java))
            finish()
        }
    }
}
