/*
 * Defines the library's error codes, each pairing a fixed message with a numeric id; LTLException
 * copies both into its message and status code, and getEnumFromId maps a stored id back to its
 * constant.
 */
package com.example.ltl.enums;

/** Class with list of error codes and messages.
 *
 */
public enum ExceptionStatusCode {

    NULLABLE_CONTENT_EXCEPTION("No content found in DataBase", 2),
    INVALID_GET_TEXT_PARAMETERS("Invalid parameters", 3),
    INVALID_CONFIG_FILE("Configuration file has invalid JSON", 4),
    FAILED_READ_CONFIG_FILE("Failed Read Configuration File", 5),
    PATH_ERROR("Path bad formed", 6),
    PATH_NULL_OR_EMPTY("Path null or empty", 7),
    FAILED_READ_TEXT_CONTENT("Failed Read TextContent", 8),
    NO_VALID_ENDPOINTS("No valid endpoint with at least one textId", 9),
    /**
     * DEFAULT is also the fallback for ids no constant carries, so ids 1024 and 0 both resolve
     * here.
     */
    DEFAULT("Default message", 1024);

    private String message;
    private int id;

    ExceptionStatusCode(String message, int id) {
        this.message = message;
        this.id = id;
    }

    public static ExceptionStatusCode getEnumFromId(int id) {
        // Scans in declaration order, so if two constants shared an id, the first declared would
        // win; for example, 9 returns NO_VALID_ENDPOINTS.
        for(ExceptionStatusCode exceptionStatusCode: values()) {
            if(exceptionStatusCode.getId() == id) {
                return exceptionStatusCode;
            }
        }
        return DEFAULT;
    }

    /**Get status code Id
     *
     * @return id the code number
     */
    public int getId() {
        return id;
    }
    /** Get message
     *
     * @return string value
     */
    public String getMessage() {
        return message;

    }
}
