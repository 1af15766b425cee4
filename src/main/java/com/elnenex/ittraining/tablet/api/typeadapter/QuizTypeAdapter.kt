/*
 * Turns a quiz JSON object into Realm-backed Quiz, Question, Entity and Choice objects for Gson.
 * deserialize passes the object to parseQuiz, which reads the quiz id and version and hands the
 * questions array to parseQuestions. Each question goes through parseQuestion and then
 * parseEntity, which picks one entity parser by the entity's type string; those parsers build
 * their lists with parseChoices. A question that fails to parse is dropped on its own, but no
 * surviving questions, or any other failure, makes deserialize return null.
 */
package com.elnenex.ittraining.tablet.api.typeadapter

import com.elnenex.ittraining.tablet.model.quiz.BlankEntity
import com.elnenex.ittraining.tablet.model.quiz.BooleanEntity
import com.elnenex.ittraining.tablet.model.quiz.CheckEntity
import com.elnenex.ittraining.tablet.model.quiz.Choice
import com.elnenex.ittraining.tablet.model.quiz.ChoiceEntity
import com.elnenex.ittraining.tablet.model.quiz.Entity
import com.elnenex.ittraining.tablet.model.quiz.MatchEntity
import com.elnenex.ittraining.tablet.model.quiz.OrderEntity
import com.elnenex.ittraining.tablet.model.quiz.Question
import com.elnenex.ittraining.tablet.model.quiz.Quiz
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import io.realm.RealmList
import java.lang.reflect.Type
import timber.log.Timber

class QuizTypeAdapter : JsonDeserializer<Quiz> {
    /**
     * JSON keys read by the parsers below. "version" is the key at both quiz and question level.
     * PROPERTY_ENTITY_ORDER is matched as a type value in parseEntity, alongside the
     * PROPERTY_ENTITY_TYPE_* constants.
     */
    companion object {
        // PROPERTY CONSTANTS
        const val PROPERTY_QUIZ_ID = "quiz_id"
        const val PROPERTY_QUIZ_VERSION = "version"
        const val PROPERTY_QUIZ_QUESTIONS = "questions"

        const val PROPERTY_QUESTION_ID = "question_id"
        const val PROPERTY_QUESTION_VERSION = "version"
        const val PROPERTY_QUESTION_PRESENT_POS = "present_pos"
        const val PROPERTY_QUESTION_CONTENT_POS = "content_pos"
        const val PROPERTY_QUESTION_TEXT = "text"
        const val PROPERTY_QUESTION_ENTITY = "entity"

        const val PROPERTY_ENTITY_TYPE = "type"
        const val PROPERTY_ENTITY_TYPE_CHOICE = "choice"
        const val PROPERTY_ENTITY_TYPE_BOOL = "bool"
        const val PROPERTY_ENTITY_TYPE_BLANK = "blank"
        const val PROPERTY_ENTITY_TYPE_CHECK = "check"
        const val PROPERTY_ENTITY_TYPE_MATCH = "match"
        const val PROPERTY_ENTITY_CHOICES = "choices"
        const val PROPERTY_ENTITY_MATCHES = "matches"
        const val PROPERTY_ENTITY_ORDER = "order"
        const val PROPERTY_ENTITY_CORRECT = "correct"
        const val PROPERTY_ENTITY_RANDOM_ORDER = "random_order"

        const val PROPERTY_CHOICE_ID = "id"
        const val PROPERTY_CHOICE_TEXT = "text"
    }

    /**
     * Every exception from parsing, including a non-object element, is logged and swallowed, so
     * callers receive null instead of a JsonParseException.
     */
    @Throws(JsonParseException::class)
    override fun deserialize(jsonElement: JsonElement, type: Type,
                             jsonDeserializationContext: JsonDeserializationContext): Quiz? {
        var quiz: Quiz? = null
        try {
            val jsonObject = jsonElement.asJsonObject
            quiz = parseQuiz(jsonObject)
        } catch(e: Exception) {
            Timber.e(e)
        }
        return quiz
    }

    /**
     * quiz_id, version and questions must all be present; a missing key or a questions array with
     * no parsable entries throws to the caller.
     */
    @Throws(Exception::class)
    fun parseQuiz(jsonObject: JsonObject) : Quiz {
        val quiz = Quiz()
        quiz.mId = jsonObject.get(PROPERTY_QUIZ_ID).asString
        quiz.mVersion = jsonObject.get(PROPERTY_QUIZ_VERSION).asString
        quiz.mQuestions = parseQuestions(jsonObject.getAsJsonArray(PROPERTY_QUIZ_QUESTIONS))
        Timber.d("Quiz id %s and has %s version ", quiz.mId, quiz.mVersion)
        return quiz
    }

    @Throws(Exception::class)
    private fun parseQuestions(jsonArray: JsonArray) : RealmList<Question> {
        val questions = RealmList<Question>()
        // Each question is parsed in its own try, so one malformed question is skipped without
        // losing the others.
        for(i : Int in 0 until jsonArray.size()){
            var question : Question? = null
            try {
                question = parseQuestion(jsonArray.get(i).asJsonObject)
            } catch(e: Exception) {
                e.printStackTrace()
            }
            question?.let(questions::add)
        }
        // An empty result, whether from an empty array or from every question failing, is treated
        // as an invalid quiz.
        if(questions.size == 0) {
            Timber.d("Quiz has no questions ")
            throw Exception()
        }
        // Orders ascending by mPresentPosition, e.g. present_pos 5, 2, 9 becomes 2, 5, 9.
        questions.sortWith(Comparator<Question> {
            justQuestion: Question, compareQuestion: Question ->
            when {
                justQuestion.mPresentPosition < compareQuestion.mPresentPosition -> -1
                justQuestion.mPresentPosition == compareQuestion.mPresentPosition -> 0
                else -> 1
            }
        })

        // After sorting, each question's index is its place in the list
        for (pos in 0 until questions.size) {
            Timber.d("Quiz has questions at %d pos ", questions[pos]?.mPresentPosition)
            // mIndex is the 0-based slot after sorting, so the example above gets mIndex 0, 1, 2,
            // independent of the present_pos values themselves.
            questions[pos]?.mIndex = pos
        }
        Timber.d("Quiz has %d questions ", questions.size)
        return questions
    }

    @Throws(UnsupportedOperationException::class)
    private fun parseQuestion(jsonObject: JsonObject) : Question {
        val question = Question()
        question.mId = jsonObject.get(PROPERTY_QUESTION_ID).asString
        question.mVersion = jsonObject.get(PROPERTY_QUESTION_VERSION).asString
        // present_pos is required, but content_pos may be JSON null.
        question.mPresentPosition = jsonObject.get(PROPERTY_QUESTION_PRESENT_POS).asLong
        val contentPos: JsonElement = jsonObject.get(PROPERTY_QUESTION_CONTENT_POS)
        // An explicit null content_pos stores 0L.
        if (!contentPos.isJsonNull) {
            question.mContentPosition = jsonObject.get(PROPERTY_QUESTION_CONTENT_POS).asLong
        } else {
            question.mContentPosition = 0L
        }
        question.mText = jsonObject.get(PROPERTY_QUESTION_TEXT).asString
        question.mEntity = parseEntity(jsonObject.getAsJsonObject(PROPERTY_QUESTION_ENTITY))
        Timber.d("Quiz Question has %d   - -  %d ", question.mPresentPosition, question.mContentPosition)
        return question
    }

    @Throws(UnsupportedOperationException::class)
    private fun parseEntity(jsonObject: JsonObject) : Entity {
        val type: String = jsonObject.get(PROPERTY_ENTITY_TYPE).asString
        val entity = Entity()
        entity.mType = type
        // At most one sub-entity field is filled, matching mType. An unrecognised type leaves
        // every sub-entity unset but keeps mType.
        when (type) {
            PROPERTY_ENTITY_TYPE_CHOICE -> entity.mChoiceEntity = parseChoiceEntity(jsonObject)
            PROPERTY_ENTITY_TYPE_BOOL -> entity.mBooleanEntity = parseBooleanEntity()
            PROPERTY_ENTITY_TYPE_BLANK -> entity.mBlankEntity = parseBlankEntity()
            PROPERTY_ENTITY_TYPE_CHECK -> entity.mCheckEntity = parseCheckEntity(jsonObject)
            PROPERTY_ENTITY_TYPE_MATCH -> entity.mMatchEntity = parseMatchEntity(jsonObject)
            // The "order" type value produces an OrderEntity, which is read the same way as a
            // choice entity.
            PROPERTY_ENTITY_ORDER -> entity.mOrderEntity = parseOrderEntity(jsonObject)
            else -> {
            }
        }
        return entity
    }

    /**
     * Boolean questions carry no data beyond their type, so nothing is read from JSON.
     */
    private fun parseBooleanEntity() : BooleanEntity {
        val entity = BooleanEntity()
        entity.mType = PROPERTY_ENTITY_TYPE_BOOL
        return entity
    }

    private fun parseChoiceEntity(jsonObject: JsonObject) : ChoiceEntity {
        val entity = ChoiceEntity()
        entity.mChoices = parseChoices(jsonObject.get(PROPERTY_ENTITY_CHOICES).asJsonArray)
        entity.mRandomOrder = jsonObject.get(PROPERTY_ENTITY_RANDOM_ORDER).asBoolean
        return entity
    }

    private fun parseOrderEntity(jsonObject: JsonObject) : OrderEntity {
        val entity = OrderEntity()
        entity.mChoices = parseChoices(jsonObject.get(PROPERTY_ENTITY_CHOICES).asJsonArray)
        entity.mRandomOrder = jsonObject.get(PROPERTY_ENTITY_RANDOM_ORDER).asBoolean
        return entity
    }

    private fun parseMatchEntity(jsonObject: JsonObject) : MatchEntity {
        val entity = MatchEntity()
        entity.mChoices = parseChoices(jsonObject.get(PROPERTY_ENTITY_CHOICES).asJsonArray)
        entity.mMatches = parseChoices(jsonObject.get(PROPERTY_ENTITY_MATCHES).asJsonArray)
        entity.mRandomOrder = jsonObject.get(PROPERTY_ENTITY_RANDOM_ORDER).asBoolean
        return entity
    }

    private fun parseCheckEntity(jsonObject: JsonObject) : CheckEntity {
        val entity = CheckEntity()
        entity.mChoices = parseChoices(jsonObject.get(PROPERTY_ENTITY_CHOICES).asJsonArray)
        entity.mRandomOder = jsonObject.get(PROPERTY_ENTITY_RANDOM_ORDER).asBoolean
        return entity
    }

    /**
     * Every element must be an object with id and text; a failure here propagates up and drops the
     * whole question in parseQuestions.
     */
    private fun parseChoices(jsonArray: JsonArray) : RealmList<Choice> {
        val choices = RealmList<Choice>()
        for (i : Int in 0 until jsonArray.size()) {
            val choice = Choice()
            val jsonObject = jsonArray.get(i).asJsonObject
            choice.mId = jsonObject.get(PROPERTY_CHOICE_ID).asString
            choice.mText = jsonObject.get(PROPERTY_CHOICE_TEXT).asString
            choices.add(choice)
        }
        return choices
    }

    /**
     * Blank entities take no fields from JSON.
     */
    private fun parseBlankEntity() : BlankEntity {
        return BlankEntity()
    }
}
