/*
 * Carries no fields or methods; an instance conveys only its type.
 */
package com.zennotec.cocall.model.dto;

public class EmptyModel {
}
