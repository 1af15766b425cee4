package com.elnenex.ittraining.tablet.api

import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Converts empty response bodies to null instead of handing them to the next converter.
 */
class NullOnEmptyConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(type: Type?, annotations: Array<Annotation>?,
                                       retrofit: Retrofit?): Converter<ResponseBody, *>? {

        // The delegate is the next converter registered after this factory, so this factory must
        // be added to Retrofit before the body converter.
        val delegate = retrofit!!.nextResponseBodyConverter<Any>(this, type!!, annotations!!)
        // Only a declared length of 0 gives null; an unknown length of -1 still goes to the
        // delegate.
        return Converter<ResponseBody, Any> { body ->
            if (body.contentLength() == 0L) null else delegate.convert(body)
        }
    }
}
