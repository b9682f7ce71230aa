/*
 * Assembles t.b_2 builders from a client, a Gson instance and three factories, configures that
 * Gson with custom deserializers and a date format, and finishes builders against base URLs from
 * StandStorage. The three createRetrofitBuilder variants build identical chains, so a change meant
 * for all of them must be made in each. NullOnEmptyConverterFactory wraps a delegate obtained from
 * the t instance so that an empty body yields null.
 */
package network

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import factory.StandStorage
import app.model2.UnitKind
import qc.e0_2
import qc.z_2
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
import vd.f_2
import vd.t

/**
 * Конфигуратор Retrofit для разных сервисов
 */
class RetrofitConfig {

    fun createRetrofitBuilder(
        client: z_2,
        gson: Gson
    ): t.b_2 {
        return t.b_2()
            .g(client)
            .a(wd.g_2.d(jb.a_2.c()))
            .b(NullOnEmptyConverterFactory())
            .b(yd.k_2.f())
            .b(xd.a_2.f(gson))
    }

    fun createGson(): Gson {
        return GsonBuilder()
            .c(CalendarLesson.Status::class.java, CalendarLessonStatusDeserializer())
            .c(UnitKind::class.java, UnionTypeDeserializer())
            .c(UsedMaterialDTO::class.java, UsedMaterialDeserializer())
            .d(DorreTroDTO.Type::class.java, DorreTroTypeDeserializer())
            .d(BookType::class.java, BookTypeDeserializer())
            .d(DorreTroBookItem.DeviceType::class.java, DeviceTypeDeserializer())
            .d(DorreTroDTO::class.java, DorreTroDeserializer())
            .c(Subject::class.java, SubjectDeserializer())
            .h()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
            .e()
            .b()
    }

    fun createRetrofitBuilderV2(
        client: z_2,
        gson: Gson
    ): t.b_2 {
        return t.b_2()
            .g(client)
            .a(wd.g_2.d(jb.a_2.c()))
            .b(NullOnEmptyConverterFactory())
            .b(yd.k_2.f())
            .b(xd.a_2.f(gson))
    }

    fun createRetrofitBuilderV3(
        client: z_2,
        gson: Gson
    ): t.b_2 {
        return t.b_2()
            .g(client)
            .a(wd.g_2.d(jb.a_2.c()))
            .b(NullOnEmptyConverterFactory())
            .b(yd.k_2.f())
            .b(xd.a_2.f(gson))
    }

    fun buildMosRuRetrofit(
        builder: t.b_2,
        standStorage: StandStorage
    ): t {
        return builder
            .c(standStorage.getMosRuUrl())
            .e()
    }

    fun buildDbRetrofit(
        builder: t.b_2,
        standStorage: StandStorage
    ): t {
        return builder
            .c(standStorage.getDBaseUrl() + "/")
            .e()
    }

    fun buildLmsRetrofit(
        builder: t.b_2,
        standStorage: StandStorage
    ): t {
        return builder
            .c(standStorage.getLmsBaseUrl())
            .e()
    }


    /**
     * Wraps whatever converter the t instance returns for the same type and annotations, passing
     * this factory into that lookup, and returns null for a body whose d() is 0 instead of calling
     * that converter.
     */
    class NullOnEmptyConverterFactory : f_2.a_2() {
        override fun d(type: Type, annotations: Array<out Annotation>, retrofit: t): f_2<e0_2, *>? {
            val delegate: f_2<e0_2, *> = retrofit.f<Any>(this, type, annotations)
            return f_2<e0_2, Any?> { body: e0_2 ->
                if (body.d() == 0L) return@f_2 null
                delegate.convert(body)
            }
        }
    }
}
