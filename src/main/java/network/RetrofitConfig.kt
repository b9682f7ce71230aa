/*
 * Assembles Retrofit.Builder builders from a client, a Gson instance and three factories, configures that
 * Gson with custom deserializers and a date format, and finishes builders against base URLs from
 * StandStorage. The three createRetrofitBuilder variants build identical chains, so a change meant
 * for all of them must be made in each. NullOnEmptyConverterFactory wraps a delegate obtained from
 * the Retrofit instance so that an empty body yields null.
 */
package network

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import factory.StandStorage
import app.model2.UnitKind
import okhttp3.ResponseBody
import okhttp3.OkHttpClient
import ru.telralor.mes.api.deserializer.BookTypeDeserializer
import ru.telralor.mes.api.deserializer.CalendarLessonStatusDeserializer
import ru.telralor.mes.api.deserializer.DeviceTypeDeserializer
import ru.telralor.mes.api.deserializer.DorreTroDeserializer
import ru.telralor.mes.api.deserializer.DorreTroTypeDeserializer
import ru.telralor.mes.api.deserializer.SubjectDeserializer
import ru.telralor.mes.api.deserializer.UnionTypeDeserializer
import ru.telralor.mes.api.deserializer.UsedMaterialDeserializer
import ru.telralor.mes.api.model.lesson.CalendarLesson
import ru.telralor.mes.api2.model.DorreTroBookItem
import ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.DorreTroDTO
import ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.UsedMaterialDTO
import ru.telralor.mes.model.BookType
import ru.telralor.mes.model.Subject
import java.lang.reflect.Type
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import io.reactivex.schedulers.Schedulers

/**
 * Конфигуратор Retrofit для разных сервисов
 */
class RetrofitConfig {

    fun createRetrofitBuilder(
        client: OkHttpClient,
        gson: Gson
    ): Retrofit.Builder {
        return Retrofit.Builder()
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .addConverterFactory(NullOnEmptyConverterFactory())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
    }

    fun createGson(): Gson {
        return GsonBuilder()
            .registerTypeAdapter(CalendarLesson.Status::class.java, CalendarLessonStatusDeserializer())
            .registerTypeAdapter(UnitKind::class.java, UnionTypeDeserializer())
            .registerTypeAdapter(UsedMaterialDTO::class.java, UsedMaterialDeserializer())
            .registerTypeHierarchyAdapter(DorreTroDTO.Type::class.java, DorreTroTypeDeserializer())
            .registerTypeHierarchyAdapter(BookType::class.java, BookTypeDeserializer())
            .registerTypeHierarchyAdapter(DorreTroBookItem.DeviceType::class.java, DeviceTypeDeserializer())
            .registerTypeHierarchyAdapter(DorreTroDTO::class.java, DorreTroDeserializer())
            .registerTypeAdapter(Subject::class.java, SubjectDeserializer())
            .setLenient()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
            .serializeNulls()
            .create()
    }

    fun createRetrofitBuilderV2(
        client: OkHttpClient,
        gson: Gson
    ): Retrofit.Builder {
        return Retrofit.Builder()
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .addConverterFactory(NullOnEmptyConverterFactory())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
    }

    fun createRetrofitBuilderV3(
        client: OkHttpClient,
        gson: Gson
    ): Retrofit.Builder {
        return Retrofit.Builder()
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .addConverterFactory(NullOnEmptyConverterFactory())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
    }

    fun buildMosRuRetrofit(
        builder: Retrofit.Builder,
        standStorage: StandStorage
    ): Retrofit {
        return builder
            .baseUrl(standStorage.getMosRuUrl())
            .build()
    }

    fun buildDbRetrofit(
        builder: Retrofit.Builder,
        standStorage: StandStorage
    ): Retrofit {
        return builder
            .baseUrl(standStorage.getDBaseUrl() + "/")
            .build()
    }

    fun buildLmsRetrofit(
        builder: Retrofit.Builder,
        standStorage: StandStorage
    ): Retrofit {
        return builder
            .baseUrl(standStorage.getLmsBaseUrl())
            .build()
    }


    /**
     * Wraps whatever converter the Retrofit instance returns for the same type and annotations, passing
     * this factory into that lookup, and returns null for a body whose contentLength() is 0 instead of calling
     * that converter.
     */
    class NullOnEmptyConverterFactory : Converter.Factory() {
        override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {
            val delegate: Converter<ResponseBody, *> = retrofit.nextResponseBodyConverter<Any>(this, type, annotations)
            return Converter<ResponseBody, Any?> { body: ResponseBody ->
                if (body.contentLength() == 0L) return@Converter null
                delegate.convert(body)
            }
        }
    }
}
