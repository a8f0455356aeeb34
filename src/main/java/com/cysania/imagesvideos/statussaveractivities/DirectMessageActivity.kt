package com.cysania.imagesvideos.statussaveractivities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.stocksapps.status.saver_to_gallery.R

import databinding.DirectMessageBinding

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class DirectMessageActivity : AppCompatActivity() {
    var adView: com.google.android.gms.ads.AdView? = null
        private set
    lateinit var binding: DirectMessageBinding

    private fun onSendClick(view: View) {
        sendWhatsAppMessage()
    }

    /**
     * An empty number field sets a field error and returns, so no intent is launched and no Toast
     * is shown. err starts as the encoding message and is replaced only when no activity handles
     * the link. The Toast at the end runs only after a caught exception, because the success path
     * returns right after startActivity.
     */
    fun sendWhatsAppMessage() {
        var err = "Error while encoding your text message"
        try {
            if (TextUtils.isEmpty(binding.editTextNumber.text)) {
                binding.editTextNumber.error = "Please enter number"
                return
            }

            val number: String = binding.countryCodePicker.fullNumber

            // Form encoding turns spaces into '+' and escapes '&' and '=', so a message such as
            // "Hi & bye" becomes Hi+%26+bye and cannot break the text and phone query parameters.
            val encodedText = URLEncoder.encode(binding.editTextMessage.text.toString(), "UTF-8")
            val url = "whatsapp://send/?text=$encodedText&phone=$number"

            val sendIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // Starts the handling app in its own task rather than on top of this activity's task.
            sendIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(sendIntent)
            return
        } catch (e: ActivityNotFoundException) {
            err = "Please install latest update for WhatsApp to begin."
        } catch (e: UnsupportedEncodingException) {
            // keeps the encoding error message
        }
        Toast.makeText(this, err, Toast.LENGTH_LONG).show()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DirectMessageBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        adView = findViewById(R.id.adView_current)
        // The banner is first hidden by the layout, if at all, and is made visible only from the
        // onAdLoaded() callback.
        adView!!.loadAd(AdRequest.Builder().build())
        adView!!.setAdListener(object : AdListener() {
            override fun onAdClosed() {
                super.onAdClosed()
            }

            override fun onAdLoaded() {
                adView!!.visibility = View.VISIBLE
            }
        })

        // registerCarrierNumberEditText links the picker to editTextNumber; this must happen before a send, since fullNumber
        // reads the linked field.
        binding.countryCodePicker.setNumberAutoFormattingEnabled(true)
        binding.countryCodePicker.registerCarrierNumberEditText(binding.editTextNumber)
        binding.buttonSend.setOnClickListener {
            onSendClick(it)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId

        // Only the toolbar Up arrow does anything, and it acts like Back; every item, handled or
        // not, is reported as consumed by returning true.
        if (itemId == android.R.id.home) {
            onBackPressed()
        }

        return true
    }
}
