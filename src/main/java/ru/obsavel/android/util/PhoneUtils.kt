package ru.obsavel.android.util

import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber

object PhoneUtils {
    private val phoneUtils = PhoneNumberUtil.getInstance()

    fun countryCode(region: String): String {
        // Country calling codes carry no leading zeros, so the trim has nothing to strip; an
        // unknown region gives 0, which trims to an empty string.
        return phoneUtils.getCountryCodeForRegion(region).toString().trimStart('0');
    }

    fun getPhone(source: String?, region: String? = null): Phone? {
        return try {
            val phoneNumberUtils = PhoneNumberUtil.getInstance()
            // The region argument is used for numbers written without a leading '+'; with no
            // region, only numbers with a leading '+' parse. Any parse failure returns null.
            toLocal(phoneNumberUtils.parse(source, region))
        } catch (e: Exception) {
            null
        }
    }

    fun toLocal(number: Phonenumber.PhoneNumber): Phone {
        return phoneUtils.let {
            Phone(
                StringUtils.removeNonDigits(it.format(number, PhoneNumberUtil.PhoneNumberFormat.E164)),
                it.format(number, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL),
                it.getNumberType(number) == PhoneNumberUtil.PhoneNumberType.MOBILE,
                number.countryCode,
                it.getRegionCodeForNumber(number)
            )
        }
    }
}
