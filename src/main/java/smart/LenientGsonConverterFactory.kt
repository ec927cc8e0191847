package smart

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Reply converter that takes what strict Gson refuses: a String reply is the body's raw text (the
 * ip service answers plain text), anything else is read by Gson in lenient mode.
 */
class LenientGsonConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        if (type == String::class.java) {
            return Converter<ResponseBody, String> { body -> body.use { it.string() } }
        }
        val adapter = gson.getAdapter(TypeToken.get(type))
        return Converter<ResponseBody, Any> { body ->
            body.use {
                val reader = gson.newJsonReader(it.charStream())
                reader.isLenient = true
                adapter.read(reader)
            }
        }
    }

    companion object {
        fun create(): LenientGsonConverterFactory = LenientGsonConverterFactory(Gson())
    }
}
