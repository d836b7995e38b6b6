/*
 * Collects a provider's quote-service profile, a photo file name and social contact handles, and
 * turns them into plain request objects. Each builder keeps nullable fields that chained setters
 * fill, each setter returning the builder itself, and build() copies those fields into the
 * matching data class. ContactBuilder also derives values: it composes the full address and merges
 * the phone numbers. phoneNumber must be set before ContactBuilder.build() is called.
 */
package com.sydetec.pro_app.lib.model.quote_services

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

class QuoteServiceContact {

    class ContactBuilder {
        var businessName: String? = null
        var county: String? = null
        var area: String? = null
        var zipCode: String? = null
        var address: String? = null
        var phoneNumber: String? = null
        var optionalPhoneNumber: MutableList<String> =  mutableListOf()
        var startYear: String? = null
        var member: String? = null
        var websiteUrl: String? = null
        var lineId: String? = null
        /**
         * Default is a JSON fragment without outer braces, holding three keys that are each set to
         * "1"; build() passes it unchanged as travel_pref.
         */
        var travel: String = "\"travel_vendor\":{\"value\":\"1\"},\"travel_customer\":{\"value\":\"1\"},\"remote\":{\"value\":\"1\"}"
        var description: String? = null
        var is_not_this_area: String? = null
        var notCurrentStreet: String? = null
        var notCurrentCity: String? = null
        var full_address: String? = null
        fun businessName(businessName: String) =
            apply { this.businessName =  businessName }
        fun county(county: String) =
            apply { this.county = county }
        fun area(area: String) =
            apply { this.area = area }
        fun zipCode(zipCode: String) =
            apply { this.zipCode = zipCode }
        fun address(address: String) =
            apply { this.address = address }
        fun phoneNumber(phoneNumber: String) =
            apply { this.phoneNumber = phoneNumber }
        /**
         * An empty list is ignored, so the earlier list stays in place. A non-empty list is stored
         * by reference, so later changes the caller makes to it show up in build().
         */
        fun optionalPhoneNumber(optionalPhoneNumber: MutableList<String>) =
            apply {
                if(optionalPhoneNumber.isNotEmpty()){
                    this.optionalPhoneNumber = optionalPhoneNumber }
            }
        fun startYear(startYear: String) =
            apply { this.startYear = startYear }
        fun member(member: String) =
            apply { this.member = member }
        fun websiteUrl(websiteUrl: String) =
            apply { this.websiteUrl = websiteUrl }
        fun lineId(lineId: String) =
            apply { this.lineId = lineId }
        fun description(description: String) =
            apply { this.description = description }
        fun isNotThisArea(isNotThisArea: String) =
            apply { this.is_not_this_area = isNotThisArea }
        fun notCurrentStreet(notCurrentStreet: String?) =
            apply { this.notCurrentStreet = notCurrentStreet }
        fun notCurrentCity(notCurrentCity: String?) =
            apply { this.notCurrentCity = notCurrentCity }
        /**
         * String templates render null as "null". For example, county "A", area "B" and no address
         * give full_address "ABnull", while the other branch joins street and city with a comma.
         */
        fun build() =   RequestQuoteService(
            business_name =  this.businessName,
            zip_code = this.zipCode,
            address = this.address,
            // Outside this area the street and city entered separately are used instead
            full_address = if(this.is_not_this_area == "1"){
                "${notCurrentStreet},${notCurrentCity}"
            }else{
                "${county}${area}${address}"
            },
            phone_number = run {
                // Starts with the optional numbers, then puts the main number first unless it is
                // already among them. Optional ["222","111"] with main "333" gives
                // ["333","222","111"]. With main "111" the list stays ["222","111"], so the main
                // number is not moved to the front.
                val temp = mutableListOf<String>()
                if(this.optionalPhoneNumber.isNotEmpty()){
                   temp.addAll(this.optionalPhoneNumber)
                }
                if(temp.contains(this.phoneNumber).not()){
                    // Throws NullPointerException if phoneNumber was never set, because
                    // contains(null) is false and this branch runs.
                    temp.add(0, this.phoneNumber!!)
                }
                temp
            },
            start_year = this.startYear,
            number_of_people = this.member,
            line_id = this.lineId,
            website_url = this.websiteUrl,
            description = this.description,
            travel_pref = this.travel,
            is_not_this_area = this.is_not_this_area
        )
    }

   /**
    * Wraps a single file name in an AttachmentFile; the filename is null if fileName() was never
    * called.
    */
   class PhotoBuilder {
       var fileName: String? = null

       fun fileName(fileName: String) = apply {
           this.fileName = fileName
       }

        fun build() = AttachmentFile(
            filename = this.fileName
        )
    }

    /**
     * Gathers one handle or URL per messaging or social service. Services that are never set stay
     * null in the built request.
     */
    class QuoteServiceContactRequestBuilder {
        var line: String? = null
        var whatsApp: String? = null
        var weChat: String? = null
        var website: String? = null
        var facebook: String? = null
        var instagram: String? = null
        var behance: String? = null
        var dribbble: String? = null
        var github: String? = null
        fun line(line: String) = apply {
            this.line = line
        }
        fun whatsApp(whatsApp: String) = apply {
            this.whatsApp = whatsApp
        }
        fun weChat(weChat: String) = apply {
            this.weChat = weChat
        }
        fun website(website: String) = apply {
            this.website = website
        }
        fun facebook(facebook: String) = apply {
            this.facebook = facebook
        }
        fun instagram(instagram: String) = apply {
            this.instagram = instagram
        }
        fun behance(behance: String) = apply {
            this.behance = behance
        }
        fun dribbble(dribbble: String) = apply {
            this.dribbble = dribbble
        }
        fun github(github: String) = apply {
            this.github = github
        }

        fun build() = QuoteServiceContactRequest(
            LINE = this.line,
            WhatsApp = this.whatsApp,
            WeChat = this.weChat,
            Website = this.website,
            Facebook = this.facebook,
            Instagram = this.instagram,
            Behance = this.behance,
            Dribbble = this.dribbble,
            Github = this.github,
        )
    }

 /**
  * Result of ContactBuilder.build(). The builder's member value goes into number_of_people, and
  * its travel value goes into travel_pref.
  */
 data class RequestQuoteService(
     var business_name: String?,
     var zip_code: String?,
     val address: String?,
     val full_address: String?,
     val phone_number: List<String>?,
     val start_year : String?,
     val number_of_people: String?,
     val website_url : String?,
     val line_id : String?,
     val description : String?,
     var travel_pref: String?,
     val is_not_this_area : String?
 )

 @Parcelize
 data class QuoteServiceContactRequest(
     var LINE: String? = null,
     var WhatsApp: String? = null,
     var WeChat: String? = null,
     var Website: String? = null,
     var Facebook: String? = null,
     var Instagram: String? = null,
     var Behance: String? = null,
     var Dribbble: String? = null,
     var Github: String? = null
 ): Parcelable

    /**
     * Result of PhotoBuilder.build(), holding only the attachment's file name.
     */
    data class AttachmentFile(
        val filename: String?,
    )
}
