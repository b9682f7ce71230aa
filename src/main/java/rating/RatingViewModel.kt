package rating

/**
 * Данные о рейтинге ресурса.
 *
 * @property lastRating последнее значение рейтинга.
 * @property resourceId идентификатор ресурса.
 * @property resourceType тип ресурса.
 */
data class RatingViewModel(
  val lastRating: Float,
  val resourceId: Long,
  val resourceType: String,
  val one: Int,
  val two: Int,
  val three: Int,
  val four: Int,
  val five: Int
)
