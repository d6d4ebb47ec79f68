/*
 * Memberless marker type that ErrorItem, FullScreenErrorItem and LoadingItem implement to share
 * one list type.
 */
package ru.albevik.platformsuai.data

interface PagingItem
