/*
 * Reads a JSON array into a TestAnswerStatistics, turning each element into a VariantSummary
 * through the parser's codec and appending it in array order. The whole array is first read as a
 * tree, then each element is re-parsed on its own, so VariantSummary uses whatever mapping the
 * codec has for it.
 */
package ru.telralor.mes.api2.jabber.muc.jackson;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.io.IOException;

import ru.telralor.mes.model.muc.commands.TestAnswerStatistics;

public class TestAnswerStatisticsDeserializer extends JsonDeserializer<TestAnswerStatistics> {

    @Override
    public TestAnswerStatistics deserialize(JsonParser parser, DeserializationContext ctxt) throws IOException {
        TestAnswerStatistics testStatistics = new TestAnswerStatistics();

        ObjectCodec codec = parser.getCodec();

        // The cast assumes the payload is an array; any other shape fails with ClassCastException.
        ArrayNode arrayNode = (ArrayNode)codec.readTree(parser);

        for (JsonNode elementNode : arrayNode) {
            // A fresh parser over the element lets the codec bind that element alone.
            JsonParser elementParser = elementNode.traverse();

            TestAnswerStatistics.VariantSummary variantSummary = codec.readValue(elementParser, TestAnswerStatistics.VariantSummary.class);

            testStatistics.summaries.add(variantSummary);
        }

        return testStatistics;
    }
}
