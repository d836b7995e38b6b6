/*
 * Builds the request body that batches photo changes for a quote service. Each RequestQuotePhoto
 * entry is one add, edit or delete, told apart by which fields are null. The companion factories
 * fill in those patterns, and the build overloads wrap one or several entries into the outer
 * request.
 */
package com.sydetec.pro_app.lib.model.quote_services

import com.sydetec.pro_app.lib.model.QuoteServiceMedia

data class EditServicePhotoRequest(
    /**
     * 要改变的照片数据
     */
    val QuoteServicePhoto: MutableList<RequestQuotePhoto>,
){
    data class RequestQuotePhoto(
        /**
         * 服务器的照片id
         */
        val id: String?,

        val type_id: String?,

        /**
         * 原图的描述
         */
        val caption: String?,

        val amazon_s3_original_url: String?,

        val amazon_s3_thumb_url: String?,

        /**
         * 图片排序
         */
        val sort_order: String?,

        /**
         * 是否要删除照片
         */
        val delete: Boolean?
    ){
        companion object{
            /**
             * 新增照片。新建一个新建照片的需要的 RequestQuote
             */
            fun create(caption: String, amazon_s3_original_url: String, sort_order: String?,
                       type_id: String = "0", amazon_s3_thumb_url: String? = null):
                    EditServicePhotoRequest.RequestQuotePhoto{
                // A new photo has no server id and a null delete flag; type_id defaults to "0" and
                // the thumbnail URL to null.
                return RequestQuotePhoto(
                    id = null, type_id = type_id, caption = caption,
                    amazon_s3_original_url = amazon_s3_original_url, amazon_s3_thumb_url = amazon_s3_thumb_url,
                    sort_order = sort_order, delete = null)
            }

            /**
             * 修改照片描述和排序
             */
            fun edit(origin: QuoteServiceMedia, caption: String?, order: String?): RequestQuotePhoto{
                // Keeps id, type_id and both URLs from origin and replaces only caption and sort
                // order, even when those are null.
                return RequestQuotePhoto(
                    origin.id, origin.type_id, caption,
                    origin.amazon_s3_original_url, origin.amazon_s3_thumb_url,
                    order, delete = null)
            }

            /**
             * 删除照片
             */
            fun delete(origin: QuoteServiceMedia): RequestQuotePhoto{
                // Only the id and delete=true are sent; every other field is null.
                return RequestQuotePhoto(
                    origin.id, null, null,
                    null, null,
                    null, true)
            }

            /**
             * 用修改之后的List 来重新配置 EditServicePhotoRequest
             */
            fun build(change: MutableList<EditServicePhotoRequest.RequestQuotePhoto>): EditServicePhotoRequest{
                // Copies the list, so later changes to change do not alter the request.
                return EditServicePhotoRequest(change.toMutableList())
            }

            /**
             * 由一个 RequestQuote 来生成 EditServicePhotoRequest 对象
             */
            fun build(photo: EditServicePhotoRequest.RequestQuotePhoto): EditServicePhotoRequest{
                // Wraps a single entry in a one-element mutable list.
                return EditServicePhotoRequest(listOf(photo).toMutableList())
            }
        }
    }
}
