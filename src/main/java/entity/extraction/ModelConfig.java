package entity.extraction;

/**
 * Marks EntityExtractorOptions' constructor for Builder, which passes null; it has no members.
 */
final class ModelConfig {
}
