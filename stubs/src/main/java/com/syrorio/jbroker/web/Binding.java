/*
 * Stand-in for the SOAP runtime that the generated code was written for: a port's binding, of
 * which the generated code only passes arrays and nulls around.
 */
package com.syrorio.jbroker.web;

public class Binding {
}
