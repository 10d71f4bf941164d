[playlist]
NumberOfEntries=2
File1=http://localhost:8000/bollywood
Title1=(#1) Bollywood Hits|Film songs
Length1=-1
File2=http://localhost:8001/bollywood
Title2=(#2) Bollywood Hits|Film songs
Length2=-1
Version=2
