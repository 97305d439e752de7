package com.ralvilix.core.domain

import com.ralvilix.core.data.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class FlowUseCaseTest {

    /** A use case's work (a request, as the loyalty fetch's) runs once for each collected execute(). */
    @Test
    fun oneCollectRunsTheUseCaseOnce() {
        var runs = 0
        val useCase = object : FlowUseCase<Unit, String>(Dispatchers.IO) {
            override fun buildUsecase(parameters: Unit?): Flow<Result<String>> = flow { runs++; emit(Result.Success("member")) }
        }
        assertEquals(listOf(Result.Success("member")), runBlocking { useCase.execute().toList() })
        assertEquals(1, runs)
    }
}
