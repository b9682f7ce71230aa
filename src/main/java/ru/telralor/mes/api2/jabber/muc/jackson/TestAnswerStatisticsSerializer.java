/*
 * Writes a TestAnswerStatistics as a JSON array with one object per VariantSummary, holding title,
 * hasStudents and either a detailed percentage or a plain one. The detailed flag is read once for
 * the whole payload, so every object carries the same percentage field.
 */
package ru.telralor.mes.api2.jabber.muc.jackson;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

import ru.telralor.mes.model.muc.commands.TestAnswerStatistics;

public class TestAnswerStatisticsSerializer extends JsonSerializer<TestAnswerStatistics> {

    @Override
    public void serialize(TestAnswerStatistics value, JsonGenerator generator, SerializerProvider serializers) throws IOException {
        generator.writeStartArray();

        boolean isDetailed = value.isDetailed();

        for (TestAnswerStatistics.VariantSummary variantSummary : value) {
            generator.writeStartObject();

            generator.writeStringField("title", variantSummary.title);
            generator.writeBooleanField("hasStudents", variantSummary.hasStudents);

            // Exactly one of the two keys is written: detailed output gives e.g.
            // {"title":..,"hasStudents":..,"percent_detailed":..}, otherwise the object ends with
            // "percent" instead.
            if (isDetailed) {
                generator.writeObjectField("percent_detailed", variantSummary.percentDetailed);
            } else {
                generator.writeNumberField("percent", variantSummary.percent);
            }

            generator.writeEndObject();
        }

        generator.writeEndArray();
    }
}
