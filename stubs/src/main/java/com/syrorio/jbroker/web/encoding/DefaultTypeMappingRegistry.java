/*
 * Stand-in for the SOAP runtime that the generated code was written for: the type mapping
 * registry. Ports here send and receive DOM elements as they are, so it maps nothing.
 */
package com.syrorio.jbroker.web.encoding;

public class DefaultTypeMappingRegistry {
}
