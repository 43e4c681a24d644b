/*
 * Empty type used as the parameter type of AccelerationReportBuilder's package-private
 * constructor.
 */
package mlkit.acceleration;

final class ReportBuilderToken {}
